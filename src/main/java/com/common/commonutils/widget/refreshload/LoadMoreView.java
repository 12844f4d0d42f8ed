/*
 * The footer's owner calls one of these to switch the state it shows.
 */
package com.common.commonutils.widget.refreshload;

/**
 * 上拉加载更多的底部：三种状态
 */
public interface LoadMoreView {

    void showPullToLoad();

    void showLoading();

    void showNoMoreData();
}
