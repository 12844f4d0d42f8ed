package com.sc.scpet.widget.turntable;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Events of the lucky wheel: its start button tapped, each frame of a spin, and the slot it stopped at.
 */
public interface TurntableRotateListener {
    void onRotating(ValueAnimator animation);

    void onRotateEnd(int index, String prize);

    void onStartClick(ImageView startBtn);
}
