/*
 * Draws a wheel of SLOTS sectors in alternating colours with a round start button on top, and
 * spins it to a chosen slot. A tap on the button only reports onStartClick; the listener then
 * calls startRotate. startRotate animates the wheel's rotation for three seconds, reports each
 * frame through onRotating, and ends with onRotateEnd for that slot.
 */
package com.sc.scpet.widget.turntable;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The lucky wheel: SLOTS slots in turn coloured, a start button in the middle; startRotate(pos) spins the
 * wheel a few turns and stops with slot pos under the pointer at the top.
 */
public class LuckyTurntableView extends FrameLayout {
    private static final int SLOTS = 8;
    /**
     * Sector colours, used in turn: with 8 slots, even slots take the first colour and odd slots
     * the second.
     */
    private static final int[] COLORS = {0xFFFFC107, 0xFFFF8A3D};

    public ImageView startButton;
    private final View wheel;
    private TurntableRotateListener listener;

    public LuckyTurntableView(Context context) {
        this(context, null);
    }

    public LuckyTurntableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final RectF bounds = new RectF();

            @Override
            protected void onDraw(Canvas canvas) {
                float size = Math.min(getWidth(), getHeight());
                // The wheel fills the largest centred square, so a 400 by 300 view draws it in
                // (50, 0, 350, 300).
                bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
                float sweep = 360f / SLOTS;
                for (int i = 0; i < SLOTS; i++) {
                    paint.setColor(COLORS[i % COLORS.length]);
                    // slot 0 is centred under the pointer at the top when the wheel is not turned
                    canvas.drawArc(bounds, -90 - sweep / 2 + i * sweep, sweep, true, paint);
                }
            }
        };
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        GradientDrawable button = new GradientDrawable();
        button.setShape(GradientDrawable.OVAL);
        button.setColor(Color.RED);
        startButton.setImageDrawable(button);
        // 64 dp converted to pixels, so the button keeps its size across screen densities.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
        startButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStartClick(startButton);
            }
        });
    }

    public void setRotateListener(TurntableRotateListener listener) {
        this.listener = listener;
    }

    public void startRotate(int pos) {
        // Folding the current angle into one turn keeps repeated spins from starting at an ever
        // larger angle.
        float from = wheel.getRotation() % 360;
        // Five turns minus the slot's angle, so slot pos ends centred at the top. With 8 slots,
        // pos 2 gives 1800 - 90 = 1710, which is 270 degrees: slot 2 moves from three o'clock up
        // to the pointer.
        float to = 360 * 5 - pos * 360f / SLOTS;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(3000);
        animator.addUpdateListener(animation -> {
            wheel.setRotation((float) animation.getAnimatedValue());
            if (listener != null) {
                listener.onRotating(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    // The prize text is just the slot index as a string.
                    listener.onRotateEnd(pos, String.valueOf(pos));
                }
            }
        });
        animator.start();
    }
}
