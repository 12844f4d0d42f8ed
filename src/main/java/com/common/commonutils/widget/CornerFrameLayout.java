/*
 * A FrameLayout that clips its children to a rounded rectangle covering the whole canvas. The
 * corner radius comes from the cornerSize attribute or from setCornerSize. The clip path is built
 * lazily in dispatchDraw, cached, and cleared whenever the size or radius changes, so the next
 * draw rebuilds it.
 */
package com.common.commonutils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.commonutils.R;
import com.common.commonutils.utils.DoubleUtils;

public class CornerFrameLayout extends FrameLayout {

    /**
     * getDimension returns pixels, and this default is returned unscaled when the attribute is
     * absent, so it acts as a raw 15 px radius.
     */
    private static final float DEFAULT_CORNER_SIZE = 15.0f;
    private float cornerSize = DEFAULT_CORNER_SIZE;

    private Path cornerPath;

    public CornerFrameLayout(@NonNull Context context) {
        // An instance created in code skips attribute reading and keeps the default radius until
        // setCornerSize is called.
        super(context);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CornerFrameLayout);
        try {
            cornerSize = array.getDimension(R.styleable.CornerFrameLayout_cornerSize, DEFAULT_CORNER_SIZE);
        } finally {
            array.recycle();
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cornerPath = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is built from the canvas size on the first draw and then reused; a size
        // change or setCornerSize clears it.
        if (cornerPath == null) {
            cornerPath = new Path();
            RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            cornerPath.addRoundRect(rectF, cornerSize, cornerSize, Path.Direction.CW);
        }
        // Clipping before super.dispatchDraw limits only the children's drawing. The layout's own
        // background is drawn before this method runs, so it is not clipped.
        canvas.clipPath(cornerPath);
        super.dispatchDraw(canvas);
    }

    public void setCornerSize(float size) {
        if (!DoubleUtils.equalsFloat(this.cornerSize, size)) {
            this.cornerSize = size;
            // rebuild the clip path with the new corner size on next draw
            cornerPath = null;
            requestLayout();
        }
    }
}
