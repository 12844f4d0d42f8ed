/*
 * Runs a pull-to-refresh list with load-more paging inside a fixed layout. onViewCreated wires up
 * the refresh layout, the recycler (showing a HeaderViewRecyclerAdapter that wraps the subclass
 * adapter), the refresh header view and the tips controller, then starts a refresh at once. Pull
 * gestures, autoRefresh and the scroll detector go through triggerRefresh or loadMoreIfNeeded,
 * which share the isLoading flag so a new request waits for the pending one. Subclasses end each
 * request with onLoadFinished or onLoadError; both clear that flag and pick among the empty, error
 * and no-more tips.
 */
package com.common.commonutils.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.R;
import com.common.commonutils.fragment.refresh.RecyclerRefreshLayout;
import com.common.commonutils.fragment.refreshviewdemo.NormalRefreshView;
import com.common.commonutils.fragment.tips.DefaultTipsHelper;
import com.common.commonutils.fragment.tips.TipsHelper;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.DrawableUtils;
import com.common.commonutils.utils.PhoneUtils;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.widget.AdImageView;

public abstract class PetManageRecyclerFragment extends BaseFragment {
    /**
     * Code that makes showErrorTips show the generic network message.
     */
    public static final String NO_VALUE = "-1";

    private TipsHelper tipsController;

    private RecyclerRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    /**
     * The listeners are fields, so initRecyclerView adds the same scroll listener for each new
     * view and onDestroyView removes it again.
     */
    private final RefreshListener refreshListener = new RefreshListener();

    private RecyclerView.Adapter innerAdapter;

    private final AutoLoadEventDetector autoLoadDetector = new AutoLoadEventDetector();

    private HeaderViewRecyclerAdapter headerAdapter;

    /**
     * hasMore gates load-more and the no-more tip. refreshing keeps autoRefresh from starting
     * again until finishLoading. isLoading is shared by refresh and load-more, so neither starts
     * while the other is pending.
     */
    private boolean hasMore = false;
    private boolean refreshing = false;
    private boolean isLoading;
    private Button retryButton;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide R.id.recycler_view. initRefreshLayout checks refresh_layout for
        // null, but autoRefresh and setRefreshEnabled use it directly.
        return inflater.inflate(R.layout.base_refresh_recycler_list_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // Removed here because initRecyclerView adds the same detector again for the next view.
        this.recyclerView.removeOnScrollListener(this.autoLoadDetector);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters. The refresh layout and recycler must exist before the refresh view is
        // installed, and the tips controller must exist before autoRefresh, which may show its
        // loading tip.
        this.initRefreshLayout(view);
        this.initRecyclerView(view);
        ImageView refreshView = new NormalRefreshView(getActivity());
        // The refresh header spans the full width and is 40 dp tall.
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(40f));
        refreshView.setBackgroundColor(ScreenUtils.getColor(R.color.skin_content_background));
        getRefreshLayout().setRefreshView(refreshView, params);
        this.tipsController = this.createTipsController();
        this.autoRefresh();
    }

    public View createLoadingView(@DrawableRes int drawableId) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_default_loading, new FrameLayout(getContext()), false);
        AdImageView adImageView = view.findViewById(R.id.iv_bg);
        final Drawable drawable = DrawableUtils.loadDrawable(drawableId);
        // The aspect is the drawable bounds' width divided by their height; bounds of 300 by 150
        // give 2.0.
        adImageView.setAdAspect(1.0F * drawable.getBounds().width() / drawable.getBounds().height());
        adImageView.setImageDrawable(drawable);
        return view;
    }

    protected void onLoadMore() {
    }

    protected abstract void onRefresh();

    @NonNull
    public abstract RecyclerView.Adapter createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        // Landscape gets a three-column grid and portrait a vertical list. initRecyclerView sets
        // no layout manager when an override returns null.
        if (PhoneUtils.isLandscape()) {
            return new GridLayoutManager(getContext(), 3);
        } else {
            return new LinearLayoutManager(this.getActivity());
        }
    }

    private void loadMoreIfNeeded() {
        if (this.isHasMore() && !this.isLoading) {
            // isLoading is set before onLoadMore so scroll events that arrive while the request
            // runs do not start another. finishLoading clears it.
            this.isLoading = true;
            this.onLoadMore();
        }

    }

    private void triggerRefresh() {
        // Skipped while any load is pending, so a pull during load-more does nothing until
        // finishLoading runs.
        if (!this.isLoading) {
            this.isLoading = true;
            this.onRefresh();
        }

    }

    private boolean isHasMore() {
        return this.hasMore;
    }

    private void initRefreshLayout(@NonNull View root) {
        this.refreshLayout = root.findViewById(R.id.refresh_layout);
        if (this.refreshLayout != null) {
            // With pull refresh off, the whole layout is disabled and no listener is attached.
            if (this.isPullRefreshEnabled()) {
                this.refreshLayout.setNestedScrollingEnabled(true);
                this.refreshLayout.setOnRefreshListener(this.refreshListener);
            } else {
                this.refreshLayout.setEnabled(false);
            }

        }
    }

    private void initRecyclerView(@NonNull View root) {
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.retryButton = root.findViewById(R.id.bt);
        this.recyclerView.addOnScrollListener(this.autoLoadDetector);
        RecyclerView.LayoutManager layoutManager = this.createLayoutManager();
        if (layoutManager != null) {
            this.recyclerView.setLayoutManager(layoutManager);
        }

        // The recycler displays the wrapper, not the subclass adapter, so change notifications
        // elsewhere go to headerAdapter.
        this.innerAdapter = this.createAdapter();
        this.headerAdapter = new HeaderViewRecyclerAdapter(this.innerAdapter);
        this.recyclerView.setAdapter(this.headerAdapter);
        this.headerAdapter.attachRecyclerView(this.recyclerView);
    }

    public void refreshAdapter() {
        if (this.getRecyclerView().isComputingLayout()) {
            // Notifying while RecyclerView computes a layout throws IllegalStateException, so the
            // call is posted to the main thread again after 200 ms, and this repeats until layout
            // is done.
            AppExecutors.getInstance().postDelayedToMain(this::refreshAdapter, 200L);
        } else {
            this.headerAdapter.notifyDataSetChanged();
        }

    }

    private void finishLoading() {
        this.isLoading = false;
        if (this.refreshLayout != null) {
            // refreshing is cleared only when a refresh layout exists.
            this.refreshing = false;
            this.refreshLayout.setRefreshing(false);
        }

        // All three tips are hidden so each caller can then show only the one that applies.
        this.tipsController.hideLoading();
        this.tipsController.hideEmpty();
        this.tipsController.hideError();
    }

    public void onLoadError(String title) {
        this.finishLoading();
        // The error tip is big when the inner adapter holds no items; showErrorTips treats title
        // as an error code.
        this.showErrorTips(this.isEmpty(), title);
    }

    public void onLoadFinished() {
        this.finishLoading();
        // Empty data shows the empty tip through showLoadingTips; otherwise the no-more footer
        // follows hasMore.
        if (this.headerAdapter.isDataEmpty()) {
            this.showLoadingTips();
        } else if (this.isHasMore()) {
            this.tipsController.hideNoMore();
        } else {
            this.tipsController.showNoMore();
        }

    }

    public boolean isEmpty() {
        // Counts only the subclass adapter's items, not the wrapping adapter's.
        return this.innerAdapter.getItemCount() <= 0;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshLayout.setEnabled(enabled);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Turning paging off shows the no-more tip at once. Turning it on does not hide the tip;
        // onLoadFinished does that.
        if (!hasMore) {
            this.tipsController.showNoMore();
        }

    }

    protected TipsHelper createTipsController() {
        return new DefaultTipsHelper(this) {
            @Override
            protected Object createLoadingContent() {
                // When the helper asks for loading content, it gets the image view built by
                // createLoadingView.
                return PetManageRecyclerFragment.this.getLoadingView();
            }
        };
    }

    protected void showLoadingTips() {
        // Shows the empty tip with null arguments.
        this.getTipsController().showEmpty(null, null);
    }

    protected void showErrorTips(boolean bigTip, String code) {
        StringBuilder builder;
        // The NO_VALUE code shows the generic network message; any other code shows the server
        // message with the code appended. code must not be null.
        if (code.equals(NO_VALUE)) {
            builder = (new StringBuilder());
            builder.append(this.getResources().getString(R.string.net_exception));
        } else {
            builder = (new StringBuilder());
            builder.append("服务器异常");
            builder.append("Code:");
            builder.append(code);
        }

        this.getTipsController().showError(bigTip, DrawableUtils.loadDrawable(R.drawable.shape_rect_f6f6f6), builder.toString());
    }

    public void autoRefresh() {
        if (!this.refreshing) {
            this.refreshing = true;
            // The full loading tip appears only on an empty list; when items are present, the
            // refresh spinner alone shows progress.
            if (this.isEmpty()) {
                this.getTipsController().showLoading(true);
            }

            this.refreshLayout.setRefreshing(true);
            // Jumps to the top when there are rows, so the refreshed first page is in view.
            if (this.recyclerView.getAdapter() != null && this.recyclerView.getAdapter().getItemCount() > 0) {
                this.recyclerView.scrollToPosition(0);
            }

            // If a load-more is pending, triggerRefresh does nothing, yet refreshing stays true
            // until finishLoading, so later autoRefresh calls are ignored until then.
            this.triggerRefresh();
        }

    }

    public Button getRetryButton() {
        return this.retryButton;
    }

    public HeaderViewRecyclerAdapter getHeaderAdapter() {
        return this.headerAdapter;
    }

    protected Object getLoadingView() {
        return this.createLoadingView(R.drawable.shape_rect_f6f6f6);
    }

    public <T extends RecyclerView.Adapter> T getInnerAdapter() {
        return (T) this.innerAdapter;
    }

    public RecyclerRefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    protected TipsHelper getTipsController() {
        return this.tipsController;
    }

    public boolean isPullRefreshEnabled() {
        return true;
    }

    public class AutoLoadEventDetector extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Skipped when nothing is laid out. With 20 items, load-more fires once the last
            // attached child reports adapter position 19; the count comes from the layout manager,
            // so it is the recycler's own adapter count.
            if (layoutManager.getChildCount() > 0) {
                int totalItemCount = layoutManager.getItemCount();
                View lastChildView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                int lastPosition = ((RecyclerView.LayoutParams) lastChildView.getLayoutParams()).getViewAdapterPosition();
                if (lastPosition == totalItemCount - 1 && !PetManageRecyclerFragment.this.isLoading) {
                    PetManageRecyclerFragment.this.loadMoreIfNeeded();
                }
            }

        }
    }

    public class RefreshListener implements RecyclerRefreshLayout.OnRefreshListener {
        public RefreshListener() {
        }

        @Override
        public void onRefresh() {
            // Pull gestures share the isLoading guard with autoRefresh and load-more.
            PetManageRecyclerFragment.this.triggerRefresh();
        }
    }

}
