package com.sc.scpet.widget.turntable;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Callbacks of {@link LuckyTurntableView}: the start button was tapped, the wheel turns, the wheel
 * stopped at a slot.
 */
public interface TurntableRotateListener {
    void onRotating(ValueAnimator animation);

    void onRotateEnd(int index, String prize);

    void onStartClick(ImageView startBtn);
}
