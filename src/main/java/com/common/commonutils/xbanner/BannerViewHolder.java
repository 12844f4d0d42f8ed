/*
 * MZBannerView.setPages calls createView and then onBind once per data item, passing the item's
 * position.
 */
package com.common.commonutils.xbanner;

import android.content.Context;
import android.view.View;

/**
 * MZBannerView 的一页：createView 生成页面，onBind 填入该页的数据
 */
public interface BannerViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
