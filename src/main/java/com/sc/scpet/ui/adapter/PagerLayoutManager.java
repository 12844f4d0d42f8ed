/*
 * Pages a vertical linear layout one item at a time and reports which page is showing. When the
 * layout is attached to a window, it hooks a PagerSnapHelper and a child-attach listener onto the
 * RecyclerView. The first child to attach reports the starting page. After that, each idle scroll
 * state asks the snap helper for the snapped view and reports it only when its position differs
 * from currentPosition. The listener has to be set before the first child attaches.
 */
package com.sc.scpet.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import listener.OnPageChangeListener;

public class PagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private OnPageChangeListener pageChangeListener;
    private boolean scrollEnabled = true;
    private PagerSnapHelper snapHelper;
    /**
     * Set by the first attached child, so later attaches of new or recycled pages do not report a
     * selection again.
     */
    private boolean pageInitialized;
    private int currentPosition;

    PagerLayoutManager(Context context) {
        super(context);
        snapHelper = new PagerSnapHelper();
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        if (!pageInitialized) {
            pageInitialized = true;
            currentPosition = getPosition(view);
            pageChangeListener.onPageSelected(currentPosition, view);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {

    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null && pageChangeListener != null) {
                int position = getPosition(snapView);
                // A drag that settles back on the same page produces no callback.
                if (currentPosition != position) {
                    currentPosition = position;
                    pageChangeListener.onPageSelected(position, snapView);
                }
            }
        }
        super.onScrollStateChanged(state);
    }

    void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
}
