/*
 * Contract for a pull-to-refresh header: onPull reports the pull offset, the show methods switch
 * its state, and getRefreshDist sets the release threshold.
 */
package com.common.commonutils.widget.refreshload;

/**
 * 下拉刷新头部：随下拉距离和刷新状态改变显示
 */
public interface PullRefreshHeader {

    void onPull(float offset);

    void onReset();

    void showPullToRefresh();

    void showReleaseToRefresh();

    void showRefreshing();

    void showRefreshSucceed();

    void showRefreshFailed();

    /**
     * 下拉超过这个距离松手即刷新
     */
    float getRefreshDist();
}
