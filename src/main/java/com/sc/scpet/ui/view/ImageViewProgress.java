/*
 * Shows progress as one of four fixed images instead of drawing a bar, with setProgress choosing
 * the image by step number.
 */
package com.sc.scpet.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.sc.scpet.R;

public class ImageViewProgress extends AppCompatImageView {
    private int maxProgress;

    public ImageViewProgress(Context context) {
        super(context);
    }

    public void setMaxProgress(int max) {
        this.maxProgress = max;
    }

    public void setProgress(int progress) {
        // Only steps 0, 1 and 2 have their own images; every other value, including negatives and
        // anything above 2, falls to the last branch, so both 3 and -1 show ic_pb3.
        if (progress == 0) {
            setImageResource(R.mipmap.ic_pb0);
        } else if (progress == 1) {
            setImageResource(R.mipmap.ic_pb1);
        } else if (progress == 2) {
            setImageResource(R.mipmap.ic_pb2);
        } else {
            setImageResource(R.mipmap.ic_pb3);
        }
    }

    public ImageViewProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
