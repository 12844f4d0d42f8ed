/*
 * Lists pet wallpapers found by a keyword search in a three-column grid with pull-to-refresh and
 * load-more. start passes the keyword as "params1". onCreate looks up the views and calls
 * initRecyclerView, which reads that keyword, attaches the adapter over themeList and triggers the
 * first refresh. onRefresh and onLoadMore are the only callers of loadData. loadData queries the
 * server with the keyword and the page offset and merges each batch into themeList, videos first,
 * then pictures. Clicking an item hands the list, the position, the offset and the keyword to
 * BeautyDetailActivity.
 */
package com.sc.scpet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.common.commonutils.ListUtils;
import com.common.commonutils.activity.ActivityStack;
import com.common.commonutils.lrecyclerview.LRecyclerView;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.widget.divider.SpacesItemDecorations;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.adapter.BeautyAdapter;
import com.sc.scpet.ui.model.PetWallpaperRespBean;
import com.sc.scpet.ui.model.WallpaperThemeRespBean;

import api.PayApi;
import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠物壁纸列表页
 */
public class BeautyActivity extends PetBaseActivity implements LRecyclerView.LoadingListener, OnItemClickListener {

    private LRecyclerView recyclerView;
    private View noDataView;
    private View netExceptionView;
    private BeautyAdapter adapter;
    /**
     * Set once a response comes back empty; load-more then skips the request until a refresh
     * clears the flag.
     */
    private boolean endReached;
    /**
     * loadMoreCount counts load-more calls. page is an item offset that grows by pageSize.
     */
    private int loadMoreCount=1;
    /**
     * Passed to the adapter and the detail page; it is only cleared and appended in place, never
     * reassigned.
     */
    private List<WallpaperThemeRespBean> themeList = new ArrayList<>();
    private String keyword = "";

    public static void start(String keyword) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), BeautyActivity.class);
        // initRecyclerView reads the keyword back from this "params1" key.
        intent.putExtra("params1", keyword);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, ()->{
            finish();
        }), "宠物壁纸");
    }

    @Override
    public void onItemClick(View view, int position) {
        BeautyDetailActivity.startForSearch(themeList, position,page,keyword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_beauty);

        recyclerView = findView(R.id.rcv);
        noDataView = findView(R.id.view_no_data);
        netExceptionView = findView(R.id.view_net_exception);

        initRecyclerView();
    }

    @Override
    public void onLoadMore() {
        // This is an offset, not a page number. With pageSize 15 it goes 1, 16, 31. loadMoreCount still
        // rises when endReached skips the load.
        page+=pageSize;
        loadMoreCount++;
        if (!endReached) loadData();
    }

    @Override
    public void onRefresh() {
        // page, loadMoreCount and endReached all reset here, and load-more is enabled again.
        page=1;
        loadMoreCount=1;
        endReached=false;
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setNoMore(false);
        loadData();
    }
    public void loadData(){

        // Sends the "searchforpet" query with the keyword, the current offset and pageSize; the
        // reply arrives as a raw JSON string.
        HttpManager.subscribe(HttpManager.createService(PayApi.class).query("searchforpet", keyword,page,pageSize), new RequestCallback<String>() {

            @Override
            public boolean onCodeError(String code, String msg) {
                // On an error code the list state is shown with click-to-retry, and the offset
                // steps back one pageSize so the next load-more asks for the same batch again,
                // e.g. 31 back to 16. An offset of 1 stays as it is, and loadMoreCount is not
                // stepped back.
                updateLRecyclerStateWithClick(recyclerView,themeList,noDataView,netExceptionView,true);
                if (page > 1) {
                    page -= pageSize;
                }
                return super.onCodeError(code, msg);
            }

            @Override
            public boolean onException(String code, Throwable throwable) {
                // An exception is handled the same way as an error code.
                updateLRecyclerStateWithClick(recyclerView,themeList,noDataView,netExceptionView,true);
                if (page > 1) {
                    page -= pageSize;
                }
                return super.onException(code, throwable);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                PetWallpaperRespBean bean = gson.fromJson(data, PetWallpaperRespBean.class);
                List<WallpaperThemeRespBean> wallpapers = new ArrayList<>();
                // Both lists must be non-null, since addAll throws on a null list; within a batch,
                // videos always come before pictures.
                wallpapers.addAll(bean.getVideo());
                wallpapers.addAll(bean.getPic());
                // An empty response marks the end. On a refresh it also clears the list.
                if (ListUtils.isEmpty(wallpapers)) {
                    endReached=true;
                    if (page == 1) {
                        themeList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // The state update is given the empty batch, not themeList.
                    updateLRecyclerState(recyclerView, wallpapers, noDataView, netExceptionView);
                } else {
                    if(page == 1){
                        themeList.clear();
                    }
                    themeList.addAll(wallpapers);
                    adapter.notifyDataSetChanged();
                    updateLRecyclerState(recyclerView, wallpapers, noDataView, netExceptionView);

                    // The cap is checked only after a non-empty batch. loadMoreCount starts at 1
                    // and rises once per load-more, so it reaches 20 on the 19th load-more. With
                    // pageSize 15 that request uses offset 1 + 19 × 15 = 286, and load-more then
                    // stays off until a refresh.
                    if(loadMoreCount>=20){
                        recyclerView.setLoadingMoreEnabled(false);
                        recyclerView.setNoMore(true);
                    }
                }
            }
        });
    }


    protected void initRecyclerView() {
        // The keyword is read before the refresh so that loadData sends it; it is null if the
        // activity was started without the extra.
        keyword   = getIntent().getStringExtra("params1");
        adapter = new BeautyAdapter(this, themeList,this);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecorations(ScreenUtils.dp2px(5.0F)));
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(0, ScreenUtils.dp2px(20.0F), 0, 0);
        // Called last, after the adapter, layout manager and loading listener are attached, to
        // start the first load.
        recyclerView.refresh();
    }
}
