/*
 * Declares the list status tips a list screen can show and hide in pairs (loading, empty, error,
 * has more, no more), so fragments can plug in different tip implementations.
 */
package com.common.commonutils.fragment.tips;

import android.graphics.drawable.Drawable;

/**
 * 列表上的提示：加载中、空、错误、还有更多、没有更多
 */
public interface TipsHelper {

    /**
     * @param firstPage true 时列表还是空的，显示整页的加载中
     */
    void showLoading(boolean firstPage);

    void hideLoading();

    void showEmpty(Drawable drawable, String text);

    void hideEmpty();

    /**
     * @param isEmpty 列表为空时整页显示错误，否则只提示
     */
    void showError(boolean isEmpty, Drawable drawable, String text);

    void hideError();

    void showHasMore();

    void hideHasMore();

    void showNoMore();

    void hideNoMore();
}
