/*
 * Provides a base fragment that holds back its first data load until it both has a view and is
 * visible to the user, and adds helpers for paged list screens. onCreate and onDestroy reset the
 * lazy-load flags. setUserVisibleHint and onViewCreated each check what the other provides, so
 * lazyLoad runs once per reset, from whichever of the two comes last, and onVisibleChanged reports
 * visibility changes. onSaveInstanceState writes the hidden state and onCreate applies it again.
 * Subclasses supply the layout and three init hooks, and the list helpers switch between a
 * recycler, an empty view and an error view based on the loaded list and pageIndex.
 */
package com.common.commonutils.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.ListUtils;
import com.common.commonutils.lrecyclerview.LRecyclerView;
import com.common.commonutils.net.entity.PageRequest;
import com.common.commonutils.net.progress.LoadingHandler;
import com.common.commonutils.utils.DateUtils;
import com.common.commonutils.utils.SpUtils;

import java.util.List;

import listener.RetryListener;

public abstract class LazyBaseFragment extends Fragment {

    /**
     * Current page number for paged requests. updateLoadState and updateLoadStateWithFlag compare
     * it with FIRST_PAGE_INDEX to choose between finishing a refresh and finishing a load-more,
     * but they never change it.
     */
    public int pageIndex = 1;

    public int pageSize = PageRequest.DEFAULT_PAGE_SIZE;

    public int startPage = 1;

    /**
     * Set in onAttach by casting the attaching context, so a context that is not an Activity
     * throws ClassCastException there. getProgressHandler hands it to the loading handler.
     */
    protected Activity activity;

    /**
     * The inflated content view. It survives onDestroyView and onCreateView reuses it only while
     * keepViewCreated is true; resetState clears it.
     */
    protected View rootView;
    /**
     * Dismissed in onPause when it is showing, so it does not stay on screen over a paused
     * fragment.
     */
    PopupWindow popupWindow;
    /**
     * 懒加载标识符,默认为开启的，每次使用完之后都复位
     */
    protected boolean needsLazyLoad;
    /**
     * When true, onCreateView returns the existing rootView instead of inflating again and skips
     * the init hooks. Set through setKeepViewCreated.
     */
    private boolean keepViewCreated;
    /**
     * fragment是否可见的标识符
     */
    private boolean userVisible;
    /**
     * fragment是否创建好rootView
     */
    private boolean viewCreated;
    /**
     * Bundle key under which onSaveInstanceState stores isHidden() for onCreate to apply again.
     */
    private static final String HIDDEN_STATE_KEY = "STATE_SAVE_IS_HIDDEN";

    /**
     * Evaluates to 4000 milliseconds.
     */
    public static final int LOAD_TIMEOUT_MS = 4 * 1000;

    /**
     * Page number treated as the first page; it equals the initial pageIndex of 1.
     */
    public static final int FIRST_PAGE_INDEX = 1;

    LoadingHandler progressHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    /**
     * 初始化变量，fragment实例化的时候一般在上一个Fragment destroy后，再create，
     * 如果切出去的时候没有销毁，需要在onDestroy()中同步销毁的时候操作
     */
    private void resetState() {
        //默认会打开懒加载
        needsLazyLoad = true;
        userVisible = false;
        // Clearing rootView together with keepViewCreated makes the next onCreateView inflate a
        // new view and run the init hooks again.
        rootView = null;
        keepViewCreated = false;
        viewCreated = false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the saved-state check, so every creation starts with lazy loading pending
        // and the view flags cleared.
        resetState();

        // Only on re-creation: commits a hide or show of this fragment according to the flag saved
        // by onSaveInstanceState, so a restored fragment keeps the visibility it had.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(HIDDEN_STATE_KEY);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When there is no kept view, or keeping is off, this inflates and runs initViews,
        // initBundleData and initListeners in that order. Otherwise it returns the kept view and
        // does not run the hooks again. Inflating with a null parent means the root's XML layout
        // parameters are not resolved against the container.
        if (rootView == null || !keepViewCreated) {
            rootView = inflater.inflate(getLayoutId(), null);
            initViews(savedInstanceState);
            initBundleData(savedInstanceState);
            initListeners();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the lazy-load and view flags so a later onCreate of this same instance starts
        // over.
        resetState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore step in onCreate.
        outState.putBoolean(HIDDEN_STATE_KEY, this.isHidden());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Set first, so that setUserVisibleHint calls from now on take effect instead of returning
        // early. onDestroyView does not clear it; only resetState does.
        viewCreated = true;

        // setUserVisibleHint()可能早于视图创建调用，此时不会触发lazyLoad()，需要在这里手动调一次
        if (getUserVisibleHint()) {
            // needsLazyLoad is cleared right after the call, so lazyLoad runs once until
            // resetState sets the flag again.
            if (needsLazyLoad) {
                lazyLoad();
                needsLazyLoad = false;
            }
            onVisibleChanged(true);
            userVisible = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 这里的状态分为用户是否可以获知自己存在的状态
     * 1、用户可以手动获知该Fragment，并且第一次加载数据
     * 2、避免在view创建之前做了一些多余的操作
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewCreated) {
            // may be called before onViewCreated
            return;
        }
        //如果从用户不可见>>可见
        //第一次加载数据
        if (needsLazyLoad && isVisibleToUser) {
            // If the hint turned true before the view existed, onViewCreated has already loaded
            // and cleared needsLazyLoad, so nothing loads here a second time.
            lazyLoad();
            needsLazyLoad = false;
        }
        // onVisibleChanged(true) fires on every visible hint, even when the fragment is already
        // visible. The false callback fires only after a true one.
        if (isVisibleToUser) {
            //触发可见
            onVisibleChanged(true);
            userVisible = true;
        } else {
            if (userVisible) {
                userVisible = false;
                //之前为可见状态，现在用户不可见
                onVisibleChanged(false);
            }
        }
    }

    /**
     * 主要方便其他类获获取fragment是否真正可见
     */
    protected boolean isUserVisible() {
        return userVisible;
    }

    /**
     * fragment可见了（可能没有加载）
     * 用户手动设置是否可见，displayToUser
     */
    protected void onVisibleChanged(boolean displayToUser) {
    }

    /**
     * 懒加载，用户第一次可以获知它的存在时调用
     */
    public void lazyLoad() {

    }

    /**
     * Layout resource that onCreateView inflates.
     */
    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initBundleData(Bundle savedInstanceState);

    protected abstract void initListeners();

    protected <T extends View> T findView(@IdRes int id) {
        // Searches inside rootView, so it works only after onCreateView. The cast is unchecked, so
        // a wrong type fails with ClassCastException where the result is assigned.
        return (T) rootView.findViewById(id);
    }

    protected <T extends View> T findViewIn(@NonNull View parentView, @IdRes int id) {
        // Same unchecked cast as findView, but searches the given parent instead of rootView.
        return (T) parentView.findViewById(id);
    }

    public LoadingHandler getProgressHandler() {
        // Created on first use with the activity captured in onAttach and then reused, so both
        // loading messages go to one handler. Calling this before onAttach passes a null activity.
        if (progressHandler == null) {
            progressHandler = new LoadingHandler(activity, null, false, "");
        }
        return progressHandler;
    }

    public void sendShowLoadingMessage() {
        // Sends empty message 1 to the shared handler; sendHideLoadingMessage sends 2 to the same
        // instance.
        getProgressHandler().sendEmptyMessage(1);
    }

    public void sendHideLoadingMessage() {
        getProgressHandler().sendEmptyMessage(2);
    }

    protected void setKeepViewCreated(boolean keepViewCreated) {
        this.keepViewCreated = keepViewCreated;
    }

    protected void showRecyclerOrEmpty(RecyclerView recyclerView, List list,
                                       @NonNull View noLoadingView, @NonNull View errorView, RetryListener retryListener) {
        // A null recycler makes the call do nothing. Otherwise the list chooses between the empty
        // view, with its retry listener, and the recycler.
        if (recyclerView == null) return;
        if (ListUtils.isEmpty(list)) {
            showEmptyView(recyclerView, noLoadingView, errorView, retryListener);
        } else {
            showRecycler(recyclerView, noLoadingView, errorView);
        }
    }


    protected void showRecyclerOrEmptyOrError(RecyclerView recyclerView, List list,
                                              @NonNull View noLoadingView, @NonNull View errorView, boolean hasNoError, RetryListener retryListener) {
        if (recyclerView == null) return;
        if (ListUtils.isEmpty(list)) {
            // A false hasNoError shows the error view; true shows the empty view.
            if (!hasNoError) {
                showErrorView(recyclerView, noLoadingView, errorView, retryListener);
            } else {
                showEmptyView(recyclerView, noLoadingView, errorView, retryListener);
            }
        } else {
            showRecycler(recyclerView, noLoadingView, errorView);
        }
    }

    // 分页加载：第一页结束刷新并显示列表或空视图，其余页结束加载更多
    protected void updateLoadState(LRecyclerView recyclerView, List list,
                                   View emptyView, View errorView) {
        if (recyclerView == null) return;
        // Only the first page finishes a pull-to-refresh and switches between list and empty view.
        // On later pages, a non-empty page leaves the no-more flag as it was.
        if (pageIndex == FIRST_PAGE_INDEX) {
            recyclerView.refreshComplete();
            if (ListUtils.isEmpty(list)) {
                showLRecyclerEmpty(recyclerView, emptyView, errorView);
            } else {
                showLRecycler(recyclerView, emptyView, errorView);
            }
        } else {
            recyclerView.loadMoreComplete();
            if (ListUtils.isEmpty(list)) {
                recyclerView.setNoMore(true);

            }
        }
    }

    /**
     * Works like updateLoadState, except that an empty first page shows the error view when
     * hasErrorFlag is true and the empty view otherwise. Later pages ignore the flag.
     */
    protected void updateLoadStateWithFlag(LRecyclerView recyclerView, List list,
                                           View emptyView, View errorView, boolean hasErrorFlag) {
        if (recyclerView == null) return;
        if (pageIndex == FIRST_PAGE_INDEX) {
            recyclerView.refreshComplete();
            if (ListUtils.isEmpty(list)) {
                if (hasErrorFlag) {
                    showLRecyclerError(recyclerView, emptyView, errorView);
                } else {
                    showLRecyclerEmpty(recyclerView, emptyView, errorView);
                }
            } else {
                showLRecycler(recyclerView, emptyView, errorView);
            }
        } else {
            recyclerView.loadMoreComplete();
            if (ListUtils.isEmpty(list)) {
                recyclerView.setNoMore(true);

            }
        }
    }

    /**
     * Shows only the recycler and hides both the empty view and the error view.
     */
    protected void showRecycler(RecyclerView recyclerView, View noLoadingView, View errorView) {
        recyclerView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        noLoadingView.setVisibility(View.GONE);
    }

    protected void showLRecycler(LRecyclerView recyclerView, View noLoadingView, View errorView) {
        recyclerView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        noLoadingView.setVisibility(View.GONE);
    }

    protected void showErrorView(RecyclerView recyclerView, View noLoadingView, View errorView, final RetryListener retryListener) {
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        noLoadingView.setVisibility(View.GONE);
        // 重试按钮监听
        if (!errorView.hasOnClickListeners()) {
            errorView.setOnClickListener(v -> {
                retryAdapterOnError(retryListener, v);
            });
        }
    }


    protected void showLRecyclerError(LRecyclerView recyclerView, View noLoadingView, View errorView) {
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        noLoadingView.setVisibility(View.GONE);
        // 重试按钮监听
        if (!errorView.hasOnClickListeners()) {
            errorView.setOnClickListener(v -> {
                retryRecyclerOnError(recyclerView, v);
            });
        }
    }

    protected void showEmptyView(RecyclerView recyclerView, View noLoadingView, View errorView, final RetryListener retryListener) {

        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noLoadingView.setVisibility(View.VISIBLE);
        // noloading重试按钮监听
        if (!noLoadingView.hasOnClickListeners()) {
            noLoadingView.setOnClickListener(v -> {
                retryAdapterOnEmpty(retryListener, v);
            });
        }
    }


    protected void showLRecyclerEmpty(LRecyclerView recyclerView, View noLoadingView, View errorView) {

        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noLoadingView.setVisibility(View.VISIBLE);
        // noloading重试按钮监听
        if (!noLoadingView.hasOnClickListeners()) {
            noLoadingView.setOnClickListener(v -> {
                retryRecyclerOnEmpty(recyclerView, v);
            });
        }
    }

    private static void retryRecyclerOnError(LRecyclerView recyclerView, View v) {
        // Retrying from the error view starts the LRecyclerView refresh again instead of calling a
        // listener.
        recyclerView.refresh();
    }

    private static void retryAdapterOnError(RetryListener retryListener, View v) {
        // Calls onRetry on the listener captured when the click handler was installed.
        retryListener.onRetry();
    }

    private static void retryRecyclerOnEmpty(LRecyclerView recyclerView, View v) {
        recyclerView.refresh();
    }

    private static void retryAdapterOnEmpty(RetryListener retryListener, View v) {
        retryListener.onRetry();
    }


    public boolean isDoneToday(String key) {
        // Reads the value stored under key, or an empty string when nothing is stored.
        String date = SpUtils.get(key, "");

        // 已经请求过，无需再请求
        if (DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd").equals(date)) {
            // True only when the stored string equals today's date from the current clock,
            // formatted as year-month-day. This method only reads the value and never records the
            // date.
            return true;

        }
        return false;
    }

}
