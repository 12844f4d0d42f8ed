/*
 * Wraps the caller's adapter in WrapAdapter, which adds the refresh header row, registered header
 * views and the load-more footer around its items, and turns touch and scroll events into
 * LoadingListener callbacks. Pulling at the top grows HeaderContainer's visible height; releasing
 * past the refresh distance calls startRefresh, and the caller ends it with refreshComplete. An
 * idle scroll near the end calls onLoadMore once, guarded by loadingData, until loadMoreComplete
 * or setNoMore is called. The refreshing, loadingData and noMore flags are shared by the touch,
 * scroll and completion paths.
 */
package com.common.commonutils.lrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.widget.refreshload.LoadFooter;
import com.common.commonutils.widget.refreshload.LoadRefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. Rows of the adapter it shows: the refresh
 * header (always at position 0, height 0 unless pulled or refreshing), then the header views, then
 * the items of the adapter given to setAdapter, then the load-more footer (only while load-more
 * is enabled and there are items).
 */
public class LRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * These types are reserved; the inner adapter's own view types must not equal them or any
     * header type, or onCreateViewHolder builds the wrong row.
     */
    private static final int TYPE_REFRESH_HEADER = -1000;
    private static final int TYPE_FOOTER = -1001;
    private static final int TYPE_HEADER_BASE = -2000;
    /**
     * Pull distance is divided by this, so the header follows the finger at a damped pace.
     */
    private static final float DRAG_RATE = 2f;
    /**
     * Delay before the header collapses after refreshComplete, so the success state stays visible
     * for a moment.
     */
    private static final long RESULT_SHOW_MILLIS = 300;

    private final List<View> headerViews = new ArrayList<>();
    /**
     * Parallel to headerViews: index i holds the view type of header view i.
     */
    private final List<Integer> headerTypes = new ArrayList<>();
    /**
     * Only ever decremented, so each added header gets a distinct type (-2000, -2001, -2002, ...)
     * even after removals.
     */
    private int nextHeaderType = TYPE_HEADER_BASE;

    private LoadRefreshHeader refreshHeader;
    private HeaderContainer headerContainer;
    private LoadFooter footer;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;
    /**
     * -1 means there is no reference point; the next touch event takes its raw Y as the start.
     */
    private float lastY = -1;

    /**
     * Every change in the inner adapter becomes a full refresh, because inner positions are
     * shifted by 1 plus the header count and the footer row appears or disappears when the item
     * count crosses zero.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public LRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new LoadRefreshHeader(context);
        refreshHeader.showPullToRefresh();
        headerContainer = new HeaderContainer(context, refreshHeader);
        footer = new LoadFooter(context, LoadFooter.LayoutParamsType.RECYCLERVIEW);
        footer.showPullToLoad();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        // The footer row depends on this flag, so the row count is refreshed.
        this.loadingMoreEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A view already added is not added again.
     */
    public void addHeaderView(View view) {
        if (headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        headerTypes.add(nextHeaderType--);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param index index among the added header views (0 = the first one added)
     */
    public void removeHeaderView(int index) {
        if (index < 0 || index >= headerViews.size()) {
            return;
        }
        headerViews.remove(index);
        headerTypes.remove(index);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (wrapAdapter != null) {
            // Stops listening to the previous inner adapter so its changes no longer refresh a
            // wrapper that is being replaced.
            wrapAdapter.inner.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // Header and footer rows take the whole width.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Item rows take exactly one span; the lookup reads wrapAdapter at call time,
                    // so it follows a later setAdapter.
                    return wrapAdapter != null && !wrapAdapter.isItem(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Starts a refresh as if pulled: only while pull-to-refresh is enabled and none is running.
     */
    public void refresh() {
        if (pullRefreshEnabled && !refreshing && loadingListener != null) {
            startRefresh();
        }
    }

    /**
     * Scrolls to the top and refreshes whatever the pull and refresh state.
     */
    public void forceRefresh() {
        if (loadingListener != null) {
            // Row 0 is the refresh header, so scrolling there brings it into view for the
            // refreshing state.
            scrollToPosition(0);
            startRefresh();
        }
    }

    private void startRefresh() {
        refreshing = true;
        refreshHeader.showRefreshing();
        // Opens the header to exactly the refresh distance while onRefresh runs.
        headerContainer.setVisibleHeight((int) headerContainer.getRefreshDist());
        // The listener is called last, after the state is set, so a refreshComplete made inside it
        // finds refreshing true and clears it.
        loadingListener.onRefresh();
    }

    /**
     * Ends a refresh: shows the result briefly, hides the header and clears the no-more state.
     */
    public void refreshComplete() {
        refreshing = false;
        // A freshly loaded first page may have more pages, so load-more is allowed again.
        setNoMore(false);
        refreshHeader.showRefreshSucceed();
        postDelayed(this::resetHeader, RESULT_SHOW_MILLIS);
    }

    private void resetHeader() {
        // Skipped when a new refresh started during the delay, so that refresh keeps its header
        // open.
        if (!refreshing) {
            headerContainer.setVisibleHeight(0);
            refreshHeader.onReset();
            refreshHeader.showPullToRefresh();
        }
    }

    public void loadMoreComplete() {
        loadingData = false;
        // The footer goes back to the pull-to-load text unless setNoMore(true) was called
        // meanwhile.
        if (noMore) {
            footer.showNoMoreData();
        } else {
            footer.showPullToLoad();
        }
    }

    /**
     * While true no more pages are requested and the footer says so.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // Also releases the loadingData guard, so a pending load-more counts as finished.
        loadingData = false;
        if (noMore) {
            footer.showNoMoreData();
        } else {
            footer.showPullToLoad();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more starts only once the list is at rest, with a listener, load-more enabled and
        // no refresh, load or no-more state active.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingData || noMore || refreshing || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are covered; other layout
        // managers never trigger load-more.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // Example: 2 headers, 10 items and the footer give 14 rows; the last item is row 12 and
        // the footer row 13, so load-more starts once row 12 or later is visible.
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The footer row is the last one, so seeing it (or the item before it) loads the next page.
        if (wrapAdapter.getInnerCount() > 0 && lastVisible >= wrapAdapter.getItemCount() - 2) {
            // Set before the callback so the next idle scroll does not request the same page
            // again.
            loadingData = true;
            footer.showLoading();
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // ACTION_DOWN may not reach this view when a child took it, so the first event of a
        // gesture seeds lastY.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && isOnTop()) {
                    // Finger travel is halved before it is added: a 100 px drag down opens the
                    // header by 50 px; dragging up shrinks it, never below 0.
                    int height = (int) Math.max(0, headerContainer.getVisibleHeight() + deltaY / DRAG_RATE);
                    // The gesture is taken over only while the header is open or opening;
                    // otherwise the move scrolls the list as usual.
                    if (height > 0 || headerContainer.getVisibleHeight() > 0) {
                        headerContainer.setVisibleHeight(height);
                        refreshHeader.onPull(height);
                        if (height >= headerContainer.getRefreshDist()) {
                            refreshHeader.showReleaseToRefresh();
                        } else {
                            refreshHeader.showPullToRefresh();
                        }
                        // Returning without calling super keeps the list from scrolling while the
                        // header follows the finger.
                        return false;
                    }
                }
                break;
            default:
                // Up, cancel and every other action end the gesture and clear the reference point.
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && headerContainer.getVisibleHeight() > 0) {
                    // A release at or past the refresh distance starts a refresh; a shorter pull
                    // collapses the header.
                    if (loadingListener != null
                            && headerContainer.getVisibleHeight() >= headerContainer.getRefreshDist()) {
                        startRefresh();
                    } else {
                        resetHeader();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean isOnTop() {
        // The refresh header row has a parent only while it is attached to the list, which is
        // taken here as the list being at its top.
        return headerContainer.getParent() != null;
    }

    /**
     * Holds the refresh header at its own height and shows only the bottom visibleHeight pixels
     * of it.
     */
    private static class HeaderContainer extends ViewGroup {
        private final LoadRefreshHeader header;
        /**
         * Height in px the container reports to the list; setVisibleHeight keeps it at 0 or more.
         */
        private int visibleHeight;

        HeaderContainer(Context context, LoadRefreshHeader header) {
            super(context);
            this.header = header;
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        int getVisibleHeight() {
            return visibleHeight;
        }

        void setVisibleHeight(int height) {
            visibleHeight = Math.max(0, height);
            requestLayout();
        }

        float getRefreshDist() {
            // May be called before the first layout, so the header is measured here, using the
            // display width while this container has no width yet.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return header.getRefreshDist();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The header is measured at its natural height, but the container reports only
            // visibleHeight, so its list row is just that tall.
            setMeasuredDimension(width, visibleHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Bottom-aligns the header: with a 180 px header and visibleHeight 60, top is -120 and
            // only the bottom 60 px fall inside the container.
            int top = visibleHeight - header.getMeasuredHeight();
            header.layout(0, top, r - l, top + header.getMeasuredHeight());
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * The caller's adapter; item holders are created and bound through it with positions
         * shifted past the header rows.
         */
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
        }

        int getInnerCount() {
            return inner.getItemCount();
        }

        private boolean hasFooter() {
            // An empty list gets no footer, so load-more cannot start before the first page
            // arrives.
            return loadingMoreEnabled && getInnerCount() > 0;
        }

        boolean isItem(int position) {
            // Example: with 2 header views, position 3 maps to inner index 0 and position 1 is a
            // header view.
            int index = position - 1 - headerViews.size();
            return index >= 0 && index < getInnerCount();
        }

        @Override
        public int getItemCount() {
            // The leading 1 is the refresh header row, counted even while pull-to-refresh is
            // disabled.
            return 1 + headerViews.size() + getInnerCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position <= headerViews.size()) {
                return headerTypes.get(position - 1);
            }
            int index = position - 1 - headerViews.size();
            if (index < getInnerCount()) {
                return inner.getItemViewType(index);
            }
            return TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = headerContainer;
            } else if (viewType == TYPE_FOOTER) {
                view = footer;
            } else if (headerTypes.contains(viewType)) {
                view = headerViews.get(headerTypes.indexOf(viewType));
            }
            // Any type not reserved here is created by the inner adapter.
            if (view == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // Header, footer and refresh views are single instances, so a re-created holder would
            // otherwise try to add a view that still has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new SimpleViewHolder(view);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Non-item rows need no binding; their views keep their own content and state.
            if (isItem(position)) {
                inner.onBindViewHolder(holder, position - 1 - headerViews.size());
            }
        }
    }
}
