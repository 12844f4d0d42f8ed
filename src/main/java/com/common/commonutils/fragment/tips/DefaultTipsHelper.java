/*
 * Shows list status tips (loading, empty, error, has more, no more) as one FrameLayout footer of
 * the list's HeaderViewRecyclerAdapter. Each show call records the new state, swaps the footer's
 * content and adds the footer. Each hide call clears the footer only if its own state is still the
 * current one, so hiding a state that another tip has replaced leaves the newer tip on screen. The
 * content is either a View from createLoadingContent or a gray, centered TextView built by
 * createText.
 */
package com.common.commonutils.fragment.tips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.R;
import com.common.commonutils.fragment.HeaderViewRecyclerAdapter;
import com.common.commonutils.fragment.PetManageRecyclerFragment;
import com.common.commonutils.fragment.PetRecyclerFragment;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.utils.ToastUtils;

/**
 * 默认的列表提示：一个加在列表尾部的 View，按状态换内容。加载中的内容由 createLoadingContent 给出（View 或文字）。
 */
public class DefaultTipsHelper implements TipsHelper {

    /**
     * The states exclude each other: state holds the one whose tip is shown now, or NONE when the
     * footer has been removed.
     */
    private static final int NONE = 0;
    private static final int LOADING = 1;
    private static final int EMPTY = 2;
    private static final int ERROR = 3;
    private static final int HAS_MORE = 4;
    private static final int NO_MORE = 5;

    private final RecyclerView recyclerView;
    private final HeaderViewRecyclerAdapter headerAdapter;
    /**
     * One container is reused for every state; only its child changes, and the container itself is
     * what goes into the adapter's footer list.
     */
    private final FrameLayout tipsView;
    private int state = NONE;

    public DefaultTipsHelper(PetRecyclerFragment fragment) {
        this(fragment.getRecyclerView(), fragment.getHeaderAdapter());
    }

    public DefaultTipsHelper(PetManageRecyclerFragment fragment) {
        this(fragment.getRecyclerView(), fragment.getHeaderAdapter());
    }

    private DefaultTipsHelper(RecyclerView recyclerView, HeaderViewRecyclerAdapter headerAdapter) {
        this.recyclerView = recyclerView;
        this.headerAdapter = headerAdapter;
        this.tipsView = new FrameLayout(recyclerView.getContext());
        // RecyclerView layout params let the footer row span the list width and be as tall as its
        // content.
        tipsView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 加载中的内容：View 直接显示，其他对象显示其文字
     */
    protected Object createLoadingContent() {
        // Subclasses may override this to return their own View; any other object is turned into a
        // text tip through String.valueOf.
        return recyclerView.getContext().getString(R.string.ptrl_is_loading);
    }

    private void show(int newState, Object content) {
        state = newState;
        // Clearing first keeps a single child in the container whatever the previous state was.
        tipsView.removeAllViews();
        View view = content instanceof View ? (View) content : createText(null, String.valueOf(content));
        // A View passed in may still be attached elsewhere, and addView rejects a child that
        // already has a parent, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        tipsView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        headerAdapter.addFooterView(tipsView);
    }

    private void hide(int oldState) {
        // Only the state currently shown can be hidden: after showLoading then showEmpty,
        // hideLoading does nothing and the empty tip stays.
        if (state == oldState) {
            state = NONE;
            tipsView.removeAllViews();
            headerAdapter.removeFooterView(tipsView);
        }
    }

    private TextView createText(Drawable drawable, String text) {
        Context context = recyclerView.getContext();
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = ScreenUtils.dp2px(16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setCompoundDrawablePadding(padding / 2);
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so callers
        // pass drawables with bounds set, as DrawableUtils.loadDrawable returns them; null gives a
        // text-only tip.
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setText(text);
        return textView;
    }

    @Override
    public void showLoading(boolean firstPage) {
        // Later pages leave the footer untouched, so paging shows no loading tip from this helper.
        if (firstPage) {
            show(LOADING, createLoadingContent());
        }
    }

    @Override
    public void hideLoading() {
        hide(LOADING);
    }

    @Override
    public void showEmpty(Drawable drawable, String text) {
        // A null text is replaced by an empty string before the view is built.
        show(EMPTY, createText(drawable, text == null ? "" : text));
    }

    @Override
    public void hideEmpty() {
        hide(EMPTY);
    }

    @Override
    public void showError(boolean isEmpty, Drawable drawable, String text) {
        // With items already on screen the error is only toasted; the current state and footer are
        // left as they are.
        if (isEmpty) {
            show(ERROR, createText(drawable, text));
        } else {
            ToastUtils.show(text);
        }
    }

    @Override
    public void hideError() {
        hide(ERROR);
    }

    @Override
    public void showHasMore() {
        show(HAS_MORE, recyclerView.getContext().getString(R.string.ptrl_up_pull_load));
    }

    @Override
    public void hideHasMore() {
        hide(HAS_MORE);
    }

    @Override
    public void showNoMore() {
        show(NO_MORE, recyclerView.getContext().getString(R.string.message_no_more));
    }

    @Override
    public void hideNoMore() {
        hide(NO_MORE);
    }
}
