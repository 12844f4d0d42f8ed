/*
 * Holds the data list by reference and builds one tag view per item when TagFlowLayout.setAdapter
 * asks; a null list counts as zero items, so no view is requested.
 */
package com.common.commonutils.widget.flow;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据：每条数据一个标签 View
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayouts parent, int position, T t);
}
