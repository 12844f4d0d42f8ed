/*
 * An image view that can set its height from its measured width and a width-to-height ratio, taken
 * from the adAspect attribute or from setAdAspect. With no positive ratio it measures like a
 * normal image view.
 */
package com.common.commonutils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.common.commonutils.R;

public class AdImageView extends AppCompatImageView {

    /**
     * -1 means no ratio has been set.
     */
    private float aspectRatio = -1;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured width of 900 with ratio 1.5 gives a height of 600. In that case the
        // height spec passed in is ignored.
        if (aspectRatio > 0) {
            int heightMeasureSpec1 = getMeasuredWidth();
            int widthMeasureSpec1 = (int) (heightMeasureSpec1 / aspectRatio);
            setMeasuredDimension(heightMeasureSpec1, widthMeasureSpec1);
        }

    }

    public void setAdAspect(float adAspect) {
        // Zero or negative ratios are ignored and keep the current one, so a ratio can never be
        // cleared once set.
        if (adAspect <= 0) {
            return;
        }
        aspectRatio = adAspect;
        if (aspectRatio > 0) {
            requestLayout();
        }
    }

    public AdImageView(Context context) {
        this(context, null);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AdImageView);
        aspectRatio = array.getFloat(R.styleable.AdImageView_adAspect, -1);
        array.recycle();
    }
}
