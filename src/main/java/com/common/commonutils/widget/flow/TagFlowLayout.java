/*
 * Fills the flow layout from a TagAdapter in one pass: old children are removed and each item's
 * view is added in order with a 5dp margin on every side, so neighboring tags sit 10dp apart.
 * Later data changes show only after setAdapter is called again.
 */
package com.common.commonutils.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.common.commonutils.utils.ScreenUtils;

/**
 * 用 TagAdapter 填充标签的流式布局
 */
public class TagFlowLayout extends FlowLayouts {

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        int gap = ScreenUtils.dp2px(5);
        for (int i = 0; i < adapter.getCount(); i++) {
            MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(gap, gap, gap, gap);
            addView(adapter.getView(this, i, adapter.getItem(i)), params);
        }
    }
}
