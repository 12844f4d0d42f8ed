/*
 * Extends BaseActivity with title bar setup, helpers for list state and a guarded finish. onCreate
 * lets the base build the layout, applies the TitleConfig that the subclass returns from
 * buildTitleConfig, gives the content frame a white background and loads the stored ad setting.
 * The recycler helpers switch between a list, an empty view and an error view based on the
 * returned data. The LRecyclerView variants also read the shared page field to tell a refresh
 * (page 1) from a load-more. finish hides the soft keyboard first and delays the real finish when
 * it did.
 */
package com.sc.scpet.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.ListUtils;
import com.common.commonutils.StatusBarUtils;
import com.common.commonutils.lrecyclerview.LRecyclerView;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.entity.PageRequest;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.utils.SpUtils;
import com.common.commonutils.widget.LBaseTitle;
import com.sc.scpet.R;
import com.sc.scpet.ui.model.ConfigRespBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.PayApi;
import listener.IconClickListener;
import listener.ReloadListener;

public abstract class PetBaseActivity extends BaseActivity {
    /**
     * Nothing here changes page; the LRecyclerView helpers only read it, treating 1 as a refresh
     * and any other value as a load-more.
     */
    public int page = 1; //当前页
    public int pageSize = PageRequest.DEFAULT_PAGE_SIZE; //每页加载条数
    public ConfigRespBean adSetting; //广告配置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the title bar already exists; returning null hides it
        // entirely.
        TitleConfig titleConfig = buildTitleConfig();
        if (titleConfig == null) {
            getTitleBar().setVisibility(View.GONE);
        } else {
            getTitleBar().setLeftAction(titleConfig.action);
            getTitleBar().setTitle(titleConfig.title);
            if (titleConfig.rightActions != null) {
                for (LBaseTitle.TitleAction rightAction : titleConfig.rightActions) {
                    getTitleBar().addRightAction(rightAction);
                }
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Places the bar below the status bar by the status bar's height and fixes its height
            // at 48dp; contentLayout is not offset here.
            params.topMargin = ScreenUtils.getStatusBarHeightOrDefault();
            getTitleBar().setLayoutParams(params);
            getTitleBar().setHeight(ScreenUtils.dp2px(48));
        }

        getContentLayout().setBackgroundColor(ScreenUtils.getColor(R.color.white));

        // Read once per onCreate; the cast requires that anything stored under this key is a
        // ConfigRespBean.
        adSetting = (ConfigRespBean) SpUtils.getObject("pet_ad_setting");
    }

    protected abstract TitleConfig buildTitleConfig();

    /**
     * An inner, non-static class, so instances need an enclosing activity; its package-private
     * fields are read only by onCreate.
     */
    public class TitleConfig {
        LBaseTitle.TitleAction action;
        String title;
        List<LBaseTitle.TitleAction> rightActions;

        /**
         * Leaves rightActions null, which onCreate treats as no right actions.
         */
        public TitleConfig(LBaseTitle.TitleAction action, String title) {
            this.action = action;
            this.title = title;
        }

        /**
         * A call with exactly one right action resolves to this constructor rather than the
         * varargs one, since Java tries non-varargs overloads first; the list it builds is
         * mutable.
         */
        public TitleConfig(LBaseTitle.TitleAction action, String title, LBaseTitle.TitleAction rightAction) {
            this.action = action;
            this.title = title;
            rightActions = new ArrayList<>(1);
            rightActions.add(rightAction);
        }

        public TitleConfig(LBaseTitle.TitleAction action, String title, LBaseTitle.TitleAction... rightActions) {
            this.action = action;
            this.title = title;
            // Arrays.asList gives a fixed-size list backed by the varargs array.
            this.rightActions = Arrays.asList(rightActions);
        }

        public TitleConfig(LBaseTitle.TitleAction action, String title, List<LBaseTitle.TitleAction> rightActions) {
            this.action = action;
            this.title = title;
            // Keeps the caller's list reference; a null list behaves like no right actions.
            this.rightActions = rightActions;
        }
    }

    protected LBaseTitle.TitleAction createBackAction() {
        return LBaseTitle.backAction(this);
    }

    protected LBaseTitle.TitleAction createDoneAction(Runnable action) {
        return createTextAction("完成", action);
    }

    protected LBaseTitle.TitleAction createIconAction(int drawable, IconClickListener listener) {
        // As a side effect, sets the left and top action sizes to 15dp and 6dp for the whole title
        // bar, not just for this action.
        getTitleBar().setmLeftActionSize(ScreenUtils.dp2px(15));
        getTitleBar().setmTopActionSize(ScreenUtils.dp2px(6));
        return LBaseTitle.iconAction(drawable, listener);
    }

    protected LBaseTitle.TitleAction createCloseAction() {
        return LBaseTitle.closeAction(this);
    }

    protected LBaseTitle.TitleAction createTextAction(String text, Runnable action) {
        return LBaseTitle.textAction(text, action);
    }

    //region 列表状态显示
    protected void updateRecyclerState(RecyclerView recyclerView, List data, View empty, View error, ReloadListener reloadListener) {
        // Does nothing for a null recyclerView; empty data shows the empty view with a reload
        // click, otherwise the list is shown.
        if (recyclerView != null) {
            if (ListUtils.isEmpty(data)) {
                showRecyclerEmptyState(recyclerView, empty, error, reloadListener);
            } else {
                showRecycler(recyclerView, empty, error);
            }
        }
    }

    /**
     * Works like updateRecyclerState, except that retryEmpty true shows the error view, with the
     * reload click, for empty data instead of the empty view.
     */
    protected void updateRecyclerStateWithClick(RecyclerView recyclerView, List data, View empty, View error, boolean retryEmpty, ReloadListener reloadListener) {
        if (recyclerView != null) {
            if (ListUtils.isEmpty(data)) {
                if (retryEmpty) {
                    showRecyclerEmpty(recyclerView, empty, error, reloadListener);
                } else {
                    showRecyclerEmptyState(recyclerView, empty, error, reloadListener);
                }
            } else {
                showRecycler(recyclerView, empty, error);
            }
        }
    }


    protected void updateLRecyclerState(LRecyclerView recyclerView, List data, View empty, View error) {
        if (recyclerView != null) {
            // Page 1 is a refresh: end the refresh animation and switch between the list and the
            // empty view.
            if (page == 1) {
                recyclerView.refreshComplete();
                if (ListUtils.isEmpty(data)) {
                    showLRecyclerEmptyState(recyclerView, empty, error);
                } else {
                    showLRecycler(recyclerView, empty, error);
                }
            } else {
                // Any later page ends the load-more, and an empty batch marks the end with
                // setNoMore while the list stays visible; for example, page 3 returning no items
                // leaves the rows of pages 1 and 2 shown.
                recyclerView.loadMoreComplete();
                if (ListUtils.isEmpty(data)) {
                    recyclerView.setNoMore(true);
                }
            }
        }
    }

    protected void updateLRecyclerStateWithClick(LRecyclerView recyclerView, List data, View empty, View error, boolean retryEmpty) {
        if (recyclerView != null) {
            if (page == 1) {
                recyclerView.refreshComplete();
                if (ListUtils.isEmpty(data)) {
                    // retryEmpty true shows the error view in place of the empty view; clicking it
                    // calls refresh.
                    if (retryEmpty) {
                        showLRecyclerError(recyclerView, empty, error);
                    } else {
                        showLRecyclerEmptyState(recyclerView, empty, error);
                    }
                } else {
                    showLRecycler(recyclerView, empty, error);
                }
            } else {
                recyclerView.loadMoreComplete();
                if (ListUtils.isEmpty(data)) {
                    recyclerView.setNoMore(true);
                }
            }
        }
    }


    /**
     * The empty and error views must be non-null; the update methods check only the recycler for
     * null.
     */
    protected void showRecycler(RecyclerView recyclerView, View empty, View error) {
        recyclerView.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }

    protected void showRecyclerEmpty(RecyclerView recyclerView, View empty, View error, ReloadListener reloadListener) {
        recyclerView.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        // The listener is attached only once, so later calls with a different reloadListener keep
        // the first one.
        if (!error.hasOnClickListeners()) {
            error.setOnClickListener(view -> reloadListener.onReload());
        }
    }

    protected void showRecyclerEmptyState(RecyclerView recyclerView, View empty, View error, ReloadListener reloadListener) {
        recyclerView.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        if (!empty.hasOnClickListeners()) {
            empty.setOnClickListener(view -> reloadListener.onReload());
        }
    }


    protected void showLRecycler(LRecyclerView recyclerView, View empty, View error) {
        recyclerView.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }

    protected void showLRecyclerError(LRecyclerView recyclerView, View empty, View error) {
        recyclerView.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        if (!error.hasOnClickListeners()) {
            // Clicking retries through the list's own refresh rather than through a
            // ReloadListener.
            error.setOnClickListener(view -> recyclerView.refresh());
        }
    }

    protected void showLRecyclerEmptyState(LRecyclerView recyclerView, View empty, View error) {
        recyclerView.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        if (!empty.hasOnClickListeners()) {
            empty.setOnClickListener(v -> recyclerView.refresh());
        }
    }
    //endregion


    protected void setStatusBarDark(boolean dark) {
        StatusBarUtils.setDarkMode(this, dark);
    }

    public void setStatusBarColor(@ColorRes int color) {
        StatusBarUtils.setColor(this, color);
    }

    /**
     * commit() schedules the transaction asynchronously and must happen before the activity saves
     * its state, or the fragment manager throws IllegalStateException.
     */
    public void addFragment(int viewId, @NonNull Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(viewId, fragment);
        transaction.commit();
    }

    public void addFragmentToContent(@NonNull Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses the fixed id base_activity_content_layout that BaseActivity gave contentLayout, so
        // the fragment's view goes inside the content frame.
        transaction.add(getContentLayout().getId(), fragment);
        transaction.commit();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so no focused view is needed.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }


    public void requestData(String content, String signatureSN) {
        // Builds a PayApi service and subscribes to fetch(content, signatureSN) through
        // HttpManager.
        PayApi api = HttpManager.createService(PayApi.class);
        HttpManager.subscribe(api.fetch(content, signatureSN), new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {

            }
        });
    }


    private boolean finishing; //防止重复调用 finish

    @Override
    public void finish() {
        // Once set, finishing is never cleared, so every finish call after the first returns
        // immediately.
        if (finishing) return;
        finishing = true;

        boolean hided = false;

        View view = getCurrentFocus();
        // Only a focused view that is still attached to a window can have its soft input hidden.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                // hideSoftInputFromWindow returns true when the hide request was carried out.
                hided = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        if (hided) {
            // When the keyboard was hidden, the real finish runs 50 ms later on the main thread;
            // otherwise it runs at once.
            AppExecutors.getInstance().postDelayedToMain(this::finishActivity, 50);
        } else {
            super.finish();
        }
    }

    /**
     * Calls super.finish directly, because this.finish would return early now that finishing is
     * true.
     */
    private void finishActivity() {
        super.finish();
    }
}
