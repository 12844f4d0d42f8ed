package com.sc.scpet.widget.turntable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sc.scpet.R;

/**
 * Lucky wheel: a disc of {@link #SLOT_COUNT} slots (slot 0 under the pointer at the top, then
 * clockwise) with a start button in its centre. The caller picks the slot: {@link #startRotate}
 * turns the disc a few rounds and stops with that slot at the top, then reports it.
 */
public class LuckyTurntableView extends FrameLayout {
    public static final int SLOT_COUNT = 8;
    private static final int[] SLOT_COLORS = {0xFFFFC940, 0xFFFF7A45};
    private static final long DURATION = 3000L;

    public ImageView startButton;
    private final View wheel;
    private TurntableRotateListener rotateListener;
    private ValueAnimator animator;

    public LuckyTurntableView(Context context) {
        this(context, null);
    }

    public LuckyTurntableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new WheelView(context);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(R.mipmap.ic_turntable_start);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
        startButton.setOnClickListener(v -> {
            if (rotateListener != null) {
                rotateListener.onStartClick(startButton);
            }
        });
    }

    public void setRotateListener(TurntableRotateListener listener) {
        this.rotateListener = listener;
    }

    /**
     * Turns the disc five rounds plus what brings slot pos under the pointer.
     */
    public void startRotate(final int pos) {
        if (animator != null) {
            animator.cancel();
        }
        float slot = 360f / SLOT_COUNT;
        float from = wheel.getRotation() % 360;
        float to = 360 * 5 + (360 - pos * slot) % 360;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            wheel.setRotation((Float) animation.getAnimatedValue());
            if (rotateListener != null) {
                rotateListener.onRotating(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateListener != null) {
                    rotateListener.onRotateEnd(pos, String.valueOf(pos));
                }
            }
        });
        animator.start();
    }

    /**
     * The disc: slots in two alternating colours, slot i centred at i * 360 / SLOT_COUNT degrees
     * clockwise from the top.
     */
    private static class WheelView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        WheelView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float r = Math.min(getWidth(), getHeight()) / 2f;
            oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
            float slot = 360f / SLOT_COUNT;
            for (int i = 0; i < SLOT_COUNT; i++) {
                paint.setColor(SLOT_COLORS[i % SLOT_COLORS.length]);
                canvas.drawArc(oval, -90 + i * slot - slot / 2, slot, true, paint);
            }
        }
    }
}
