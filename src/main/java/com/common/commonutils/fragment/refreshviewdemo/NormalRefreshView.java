/*
 * Spinner-style refresh indicator. During a pull its rotation follows the pull progress, and while
 * refreshing an endless linear RotateAnimation spins it. onComplete, onCancel, onFinish and reset
 * each stop the animation.
 */
package com.common.commonutils.fragment.refreshviewdemo;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.common.commonutils.R;
import com.common.commonutils.fragment.refresh.RefreshStateListener;

/**
 * RecyclerRefreshLayout 的刷新指示：一个转圈的图标，下拉时随进度转动，刷新时一直转
 */
public class NormalRefreshView extends ImageView implements RefreshStateListener {

    private final RotateAnimation rotateAnimation;

    public NormalRefreshView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER);
        setImageResource(R.drawable.common_loading_spinner);
        // The pivot is the view's center, and each full turn takes 800 ms.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void onStart() {
        startAnimation(rotateAnimation);
    }

    @Override
    public void onComplete() {
        clearAnimation();
    }

    @Override
    public void onCancel() {
        clearAnimation();
    }

    @Override
    public void onMove(float yScrolled, float percent) {
        // Progress is capped at 1, so the icon turns at most once: percent 0.25 gives 90 degrees,
        // and anything past the threshold stays at 360.
        setRotation(360 * Math.min(1f, percent));
    }

    @Override
    public void onFinish() {
        clearAnimation();
    }

    @Override
    public void reset() {
        clearAnimation();
        // The rotation from onMove is a view property separate from the animation, so it must be
        // zeroed here as well.
        setRotation(0);
    }
}
