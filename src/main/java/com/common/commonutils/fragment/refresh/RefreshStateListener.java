package com.common.commonutils.fragment.refresh;

/**
 * Receives each stage of a refresh, including drag distance and percent.
 */
public interface RefreshStateListener {

    void onStart();

    void onComplete();

    void onCancel();

    void onMove(float yScrolled, float percent);

    void onFinish();

    void reset();
}
