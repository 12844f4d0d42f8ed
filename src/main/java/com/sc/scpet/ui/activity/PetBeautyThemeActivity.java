/*
 * Lists one theme's wallpapers in a three-column grid with pull-to-refresh and load-more paging.
 * start passes the theme id and display name as params1 and params2. initRecycler reads them,
 * makes this activity the LRecyclerView loading listener and calls refresh. onRefresh and
 * onLoadMore set the page offset and call loadWallpapers; its callbacks append results, roll the
 * offset back on failure, and stop paging on an empty page or after 20 loads. Tapping a tile opens
 * the detail screen with the whole loaded list.
 */
package com.sc.scpet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.commonutils.activity.ActivityStack;
import com.common.commonutils.ListUtils;
import com.common.commonutils.lrecyclerview.LRecyclerView;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.entity.ObjectResult;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.widget.divider.SpacesItemDecorations;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.adapter.BeautyAdapter;
import com.sc.scpet.ui.model.WallpaperThemeRespBean;

import api.PayApi;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

public class PetBeautyThemeActivity extends PetBaseActivity implements LRecyclerView.LoadingListener, OnItemClickListener {
    private LRecyclerView recyclerView;
    private String themeId;
    private BeautyAdapter adapter;
    /**
     * Set once a page comes back empty; onLoadMore sends no request until onRefresh clears it.
     */
    private boolean isAllLoaded;
    private View noDataView;
    private View netExceptionView;
    private LinearLayout rootLayout;
    private List<WallpaperThemeRespBean> wallpapers = new ArrayList<>();
    /**
     * Counts the pages requested since the last refresh, the first page included; paging stops
     * when it reaches 20.
     */
    private int loadMoreCount = 1;

    private void initRecycler() {
        themeId = getIntent().getStringExtra("params1");
        String name = getIntent().getStringExtra("params2");
        getTitleBar().setTitle(name);
        adapter = new BeautyAdapter(this, wallpapers, this);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // Three columns, stacked vertically; spacing of 5dp between items and 20dp of top padding
        // are set below.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecorations(ScreenUtils.dp2px(5)));
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(0, ScreenUtils.dp2px(20), 0, 0);
        // Called last, once the adapter, layout manager and loading listener are all in place.
        recyclerView.refresh();
    }

    private void initView() {
        rootLayout = findViewById(R.id.ll_root);
        recyclerView = findViewById(R.id.rcv);
        noDataView = findView(R.id.view_no_data);
        netExceptionView = findView(R.id.view_net_exception);

    }

    public static void start(String themeId, String name) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), PetBeautyThemeActivity.class);
        intent.putExtra("params1", themeId);
        intent.putExtra("params2", name);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::finish), "");
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the shared list, the tapped index and the current page offset, so the detail
        // screen starts from the same point.
        BeautyDetailActivity.start(themeId, wallpapers, position, page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_beauty);
        initView();
        initRecycler();
    }

    @Override
    public void onLoadMore() {
        // page and loadMoreCount advance even when isAllLoaded is set, but no request is sent
        // then.
        page += pageSize;
        loadMoreCount++;
        if (!isAllLoaded) {
            loadWallpapers();
        }
    }

    @Override
    public void onRefresh() {
        // Resets the offset, the load counter and the end flag, and turns load-more back on after
        // the 20-load cap or an empty page turned it off.
        page = 1;
        loadMoreCount = 1;
        isAllLoaded = false;
        recyclerView.setNoMore(false);
        recyclerView.setLoadingMoreEnabled(true);
        loadWallpapers();
    }

    public void loadWallpapers() {
        // Asks for 15 items of the topiclist for this theme, starting at the current page value.
        HttpManager.subscribe(HttpManager.createService(PayApi.class).getThemeWallpapers("topiclist", themeId, page, 15), new RequestCallback<ObjectResult<List<WallpaperThemeRespBean>>>() {
            @Override
            public boolean onCodeError(String code, String msg) {
                // Shows the error state in its click-to-retry form and undoes the advance from
                // onLoadMore, so the next load-more asks for the same slice; a failed first page
                // stays at 1.
                updateLRecyclerStateWithClick(recyclerView, wallpapers, noDataView, netExceptionView, true);
                if (page > 1) {
                    page -= pageSize;
                }
                return super.onCodeError(code, msg);
            }

            @Override
            public boolean onException(String msg, Throwable throwable) {
                updateLRecyclerStateWithClick(recyclerView, wallpapers, noDataView, netExceptionView, true);
                if (page > 1) {
                    page -= pageSize;
                }
                return super.onException(msg, throwable);
            }

            @Override
            public void onSuccess(ObjectResult<List<WallpaperThemeRespBean>> respBean) {
                // An empty reply marks the end; on the first page it also clears old tiles, so a
                // refresh that returns nothing shows the no-data view.
                if (ListUtils.isEmpty(respBean.data)) {
                    isAllLoaded = true;
                    if (page == 1) {
                        wallpapers.clear();
                        adapter.notifyDataSetChanged();
                    }
                    updateLRecyclerState(recyclerView, respBean.data, noDataView, netExceptionView);
                    return;
                }
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    wallpapers.clear();
                }
                wallpapers.addAll(respBean.data);
                adapter.notifyDataSetChanged();
                updateLRecyclerState(recyclerView, respBean.data, noDataView, netExceptionView);
                //加载超过20次，展示没有更多
                if (loadMoreCount >= 20) {
                    // loadMoreCount is 1 for the first page and reaches 20 on the 19th load-more,
                    // so that load is the last one paging allows.
                    recyclerView.setLoadingMoreEnabled(false);
                    recyclerView.setNoMore(true);
                }
            }
        });
    }
}
