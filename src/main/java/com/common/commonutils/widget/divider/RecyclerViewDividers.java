/*
 * Draws separator lines between RecyclerView items. getItemOffsets reserves dividerHeight pixels
 * under every item, and onDraw paints a full-width strip into that gap below each visible child
 * except the last, using the divider drawable, the solid paint, or both. The constructor that
 * takes only an orientation loads the theme's listDivider drawable. The other two call it first,
 * then either add a solid paint with an explicit height or swap in a drawable whose intrinsic
 * height becomes the height.
 */
package com.common.commonutils.widget.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 针对Horizontal和Vertical的RecyclerView添加分割线，分割线显示的位置在Item下边，所以要控制好每一项Item的宽度。
 */
public class RecyclerViewDividers extends RecyclerView.ItemDecoration {
    /**
     * 默认使用系统风格的分割线
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * 线的方向
     */
    private int orientation;
    /**
     * 分割线的高度
     */
    private int dividerHeight = 2;
    /**
     * 主要用于绘制实心分割线
     */
    private Paint paint;
    /**
     * 主要用于绘制drawable
     */
    private Drawable divider;


    public RecyclerViewDividers(Context context, int orientation) {
        // Any orientation other than the two LinearLayoutManager constants throws
        // IllegalArgumentException.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        // The TypedArray is recycled once the single attribute has been read; divider is null if
        // the theme defines no listDivider.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public RecyclerViewDividers(Context context, int orientation, int dividerHeight, int colorId) {
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        // divider still holds the theme drawable from the chained constructor, so when that is
        // non-null both it and this paint are drawn, with the rectangle on top.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, colorId));
        paint.setStyle(Paint.Style.FILL);
    }

    public RecyclerViewDividers(Context context, int orientation, int drawableId) {
        this(context, orientation);
        this.divider = ContextCompat.getDrawable(context, drawableId);
        // The height comes from the drawable itself; a drawable with no intrinsic size reports -1.
        dividerHeight = divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom is offset, for every item including the last, whatever the orientation.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 绘制水平分割线
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // The strip spans the parent's width inside its horizontal padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        // Stops one short of the child count, so the last visible child gets no line; with 0 or 1
        // children nothing is drawn.
        for (int i = 0; i < childSize - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 分割线从child底部加下边距处开始
            final int top = child.getBottom() + layoutParams.bottomMargin;
            // 分割线的底边
            final int bottom = top + dividerHeight;
            // For example, with dividerHeight 2, a child bottom of 100 and a bottomMargin of 4,
            // the strip covers y 104 to 106.
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * 绘制垂直分割线
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        // Mirrors drawHorizontal on the x axis: each strip sits to the right of a child's right
        // margin and spans the parent's height inside its vertical padding.
        for (int i = 0; i < childSize - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 分割线从child右侧加右边距处开始
            final int left = child.getRight() + layoutParams.rightMargin;
            // 分割线的右边
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
