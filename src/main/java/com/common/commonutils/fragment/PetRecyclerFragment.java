/*
 * Abstract fragment that shows a pull-to-refresh RecyclerView with load-more. When the view is
 * created it finds the refresh layout, wraps the subclass adapter in a HeaderViewRecyclerAdapter,
 * installs the refresh header view and tips helper, and then calls refresh(). Refresh and
 * load-more both start through a shared loading flag and call the subclass hooks onRefresh and
 * onLoadMore. Each load must end with finishLoadWithState, finishLoadWithMessage or showError;
 * these clear the flags and show the empty, more or error tips. A scroll listener asks for more
 * data once the last item is reached and hasMore is true.
 */
package com.common.commonutils.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.common.commonutils.utils.PhoneUtils;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.utils.DrawableUtils;
import com.common.commonutils.widget.AdImageView;

/**
 * 会默认加载 base_refresh_recycler_list.xml 布局，并通过 createAdapter 方法提供
 * 数据显示的 Adapter，通过 createLayoutManager 提供显示布局。
 * <p>
 * 默认实现下拉刷新，提供 onRefresh 和 onLoadMore 两个方法表示数据加载。
 *
 * 滚动到列表末尾且还有更多数据时会自动触发加载更多。
 */
public abstract class PetRecyclerFragment extends BaseFragment {

    /**
     * Public so that callers can pass it to showError as the message.
     */
    public static final String DEFAULT_CODE = "-1";
    /**
     * Null when the layout has no R.id.refresh_layout; finishLoading checks for this, but
     * refresh() and setRefreshEnabled do not.
     */
    private RecyclerRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * 列表适配器
     */
    private RecyclerView.Adapter adapter;

    /**
     * 头尾适配器
     */
    private HeaderViewRecyclerAdapter headerAdapter;

    /**
     * 刷新监听
     */
    private final RefreshListener refreshListener = new RefreshListener();

    /**
     * 自动加载检测器
     */
    private final AutoLoadEventDetector autoLoadDetector = new AutoLoadEventDetector();

    private TipsHelper tipsHelper;
    /**
     * Set by tryRefresh and tryLoadMore and cleared only in finishLoading; while it is true, no
     * new refresh or load-more starts.
     */
    private boolean loading;
    /**
     * Starts false, so auto load-more stays off until setHasMore(true).
     */
    private boolean hasMore = false;

    /**
     * 是否正在刷新
     */
    protected boolean refreshing = false;

    /**
     * 根布局
     */
    private LinearLayout rootLayout;

    /**
     * Read only while the view is being built (createLayoutManager and padding), so setColumnCount
     * must be called before onViewCreated.
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * 列数
     */
    private int columnCount = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_refresh_recycler_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // Undoes the addOnScrollListener call made in initRecyclerView.
        recyclerView.removeOnScrollListener(autoLoadDetector);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(R.id.ll_root);
        // Order matters: both views must exist before setRefreshView, and tipsHelper must exist
        // before refresh(), which may call showLoading.
        initRefreshLayout(view);
        initRecyclerView(view);
        ImageView refreshView = new NormalRefreshView(getActivity());
        ViewGroup.LayoutParams params;
            // Width -1 is MATCH_PARENT; the height is 40dp.
            params = new ViewGroup.LayoutParams(-1, ScreenUtils.dp2px(40));
            refreshView.setBackgroundColor(ScreenUtils.getColor(R.color.white));
        getRefreshLayout().setRefreshView(refreshView, params);
        tipsHelper = createTipsHelper();
        refresh();
    }

    /**
     * Inflates against a throwaway FrameLayout only to get layout params, then sets the image
     * aspect from the drawable bounds, e.g. 300x150 gives 2.0.
     */
    public View createLoadingView(@DrawableRes int loadingImageResId) {
        View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_default_loading, new FrameLayout(getContext()), false);
        AdImageView loadingImage = loadingView.findViewById(R.id.iv_bg);
        Drawable drawable = DrawableUtils.loadDrawable(loadingImageResId);
        loadingImage.setAdAspect((1.0f * drawable.getBounds().width()) / drawable.getBounds().height());
        loadingImage.setImageDrawable(drawable);
        return loadingView;
    }

    protected TipsHelper createTipsHelper() {

        // Sends loading content back to the fragment, so subclasses override createLoadingContent
        // instead of replacing the helper.
        return new DefaultTipsHelper(this) {
            @Override
            protected Object createLoadingContent() {
                return PetRecyclerFragment.this.createLoadingContent();
            }
        };
    }

    public HeaderViewRecyclerAdapter getHeaderAdapter() {
        return headerAdapter;
    }

    protected Object createLoadingContent() {
        return createLoadingView(R.drawable.bg_round_white);
    }

    private void initRefreshLayout(View rootView) {
        // 初始化刷新布局
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // Without a refresh layout, no refresh listener is registered, so the pull gesture cannot
        // start loading.
        if (refreshLayout == null) {
            return;
        }
        // isRefreshEnabled is read only once here; use setRefreshEnabled to change it later.
        if (isRefreshEnabled()) {
            refreshLayout.setNestedScrollingEnabled(true);
            refreshLayout.setOnRefreshListener(refreshListener);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    @NonNull
    public abstract RecyclerView.Adapter createAdapter();

    private void initRecyclerView(View rootView) {
        // 初始化列表布局
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(autoLoadDetector);
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        // A null manager keeps whatever manager the RecyclerView already has.
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        adapter = createAdapter();
        // The RecyclerView sees the wrapper, so its positions and item counts include any header
        // or footer views.
        headerAdapter = new HeaderViewRecyclerAdapter(adapter);
        recyclerView.setAdapter(headerAdapter);
        headerAdapter.attachRecyclerView(recyclerView);
        // Multi-column grids get 5dp side padding and a single column gets none; the bottom is
        // always 10dp.
        recyclerView.setPadding(getColumnCount() != 1 ? ScreenUtils.dp2px(5) : 0, 0, getColumnCount() != 1 ? ScreenUtils.dp2px(5) : 0, ScreenUtils.dp2px(10));
    }

    /**
     * Runs with loading already true; the subclass must end the load with finishLoadWithState,
     * finishLoadWithMessage or showError, or no later load will start.
     */
    protected void onRefresh() {
    }

    protected void onLoadMore() {
    }

    /**
     * Hides every tip so that the caller can then show the one that matches the result.
     */
    private void finishLoading() {
        loading = false;
        if (refreshLayout != null) {
            // refreshing is cleared only inside the null check, so with no refresh layout
            // refresh() keeps returning early.
            if (refreshing) {
                refreshing = false;
            }
            refreshLayout.setRefreshing(false);
        }
        tipsHelper.hideLoading();
        tipsHelper.hideError();
        tipsHelper.hideEmpty();
    }

    private void tryLoadMore() {
        // Both conditions are needed: no more data, or a load already running, makes this a no-op.
        if (getHasMore() && !loading) {
            loading = true;
            onLoadMore();
        }
    }

    private void tryRefresh() {
        // Ignores hasMore, and is skipped while a load-more is running.
        if (!loading) {
            loading = true;
            onRefresh();
        }
    }

    private TipsHelper getTipsHelper() {
        return tipsHelper;
    }

    private boolean getHasMore() {
        return hasMore;
    }

    /**
     * Returns the unwrapped subclass adapter, not the header wrapper; the cast is checked only at
     * the caller, where a wrong T throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T extends RecyclerView.Adapter> T getRecyclerAdapter() {
        return (T) adapter;
    }

    public RecyclerRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    public boolean isEmpty() {
        // Counts only the inner adapter, so header and footer views do not count.
        return adapter.getItemCount() <= 0;
    }

    public void notifyDataChanged() {
        // A notify during a layout pass is retried on the main thread every 200ms until the layout
        // pass is over.
        if (getRecyclerView().isComputingLayout()) {
            AppExecutors.getInstance().postDelayedToMain(this::notifyDataChanged, 200);
            return;
        }
        headerAdapter.notifyDataSetChanged();
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        // Traces: 1 column in portrait gives a linear list; 1 in landscape gives 3 columns; 4
        // gives 4 and 2 gives 2; any other count gives 3.
        if (getColumnCount() == 1 && !PhoneUtils.isLandscape()) {
            return new LinearLayoutManager(getActivity());
        } else {
            Log.e("=====", "=========mCount" + getColumnCount());
            if (getColumnCount() == 4) {
                return new GridLayoutManager(getContext(), 4);
            }
            if (getColumnCount() == 2) {
                return new GridLayoutManager(getContext(), 2);
            }
            return new GridLayoutManager(getContext(), 3);
        }
    }

    public void showError(String error) {
        finishLoading();
        // isEmpty lets the helper treat an error on an empty list differently from an error over
        // existing items.
        showErrorTips(isEmpty(), error);
    }

    public void finishLoadWithState() {
        finishLoading();
        // Set hasMore with setHasMore before calling this, because the more tip is chosen from it.
        if (headerAdapter.isDataEmpty()) {
            showNoData();
        } else {
            if (getHasMore()) {
                tipsHelper.showHasMore();
            } else {
                tipsHelper.hideHasMore();
            }
        }
    }

    public void finishLoadWithMessage(String message) {
        finishLoading();
        if (headerAdapter.isDataEmpty()) {
            showNoDataWithMessage(message);
        } else {
            if (getHasMore()) {
                tipsHelper.showHasMore();
            } else {
                tipsHelper.hideHasMore();
            }
        }
    }

    /**
     * Needs a non-null refresh layout.
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Passing true shows nothing right away; the more tip appears at the next
        // finishLoadWithState or finishLoadWithMessage.
        if (!hasMore) {
            tipsHelper.hideHasMore();
        }
    }

    // 列数
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }


    protected void showNoData() {
        // Null text leaves the wording to the tips helper.
        getTipsHelper().showEmpty(DrawableUtils.loadDrawable(R.mipmap.ic_no_data), null);

    }

    protected void showNoDataWithMessage(String tips) {
        getTipsHelper().showEmpty(DrawableUtils.loadDrawable(R.mipmap.ic_no_data), tips);

    }

    protected void showErrorTips(boolean isEmpty, String message) {
        StringBuilder tipsBuilder = new StringBuilder();
        // A message equal to DEFAULT_CODE shows the network-exception string. Every other value
        // shows the server text with the code appended.
        boolean isNetErrorCode = message.equals(DEFAULT_CODE);
        if (isNetErrorCode) {
            tipsBuilder.append(getResources().getString(R.string.net_exception));
        } else {
            tipsBuilder.append("服务器异常").append("Code:").append(message);
        }
        getTipsHelper().showError(isEmpty, DrawableUtils.loadDrawable(R.mipmap.ic_net_exception), tipsBuilder.toString());
    }

    protected LinearLayout getRootLayout() {
        return rootLayout;
    }

    public void refresh() {
        // Repeated calls are ignored until finishLoading clears refreshing.
        if (refreshing) {
            return;
        }
        refreshing = true;
        // The full-screen loading tip appears only when there is no data yet; otherwise only the
        // spinner shows.
        if (isEmpty()) {
            tipsHelper.showLoading(true);
        }
        refreshLayout.setRefreshing(true);

        // Counts the wrapper adapter, so header views alone still scroll the list to the top.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
        // If a load-more is running, no onRefresh call happens, yet refreshing stays true until
        // that load finishes.
        tryRefresh();
    }

    /**
     * Unlike refresh(), the pull gesture does not set refreshing or scroll to the top.
     */
    public class RefreshListener implements RecyclerRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            tryRefresh();
        }
    }

    /**
     * Treats the last attached child as the last visible item, and compares wrapper positions.
     * E.g. with 20 items, a child at position 19 triggers tryLoadMore; the loading flag stops
     * repeat calls on later scroll events.
     */
    public class AutoLoadEventDetector extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // With no children there is no last view to check.
            if (layoutManager.getChildCount() <= 0) {
                return;
            }

            int totalItemCount = layoutManager.getItemCount();
            View lastChildView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lastChildView.getLayoutParams();
            int lastVisibleItemPosition = layoutParams.getViewAdapterPosition();
            if (lastVisibleItemPosition == totalItemCount - 1) {
                if (!loading) {
                    tryLoadMore();
                }
            }
        }
    }
}
