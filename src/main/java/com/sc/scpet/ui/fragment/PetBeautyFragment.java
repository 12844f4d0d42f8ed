/*
 * Shows a pull-to-refresh, paged list of topics, each row holding up to six wallpaper tiles in two
 * rows of three. onRefresh and onLoadMore set pageIndex and call loadTopics. On success,
 * loadTopics keeps the raw response in lastJson, merges the parsed topics into the adapter's list
 * and refreshes it. The adapter's convert calls bindTopic, which pulls each topic's wallpaper
 * array out of lastJson by topic id, caches it in topicWallpapers, and inflates or reuses the tile
 * views. initViews assigns recyclerView, which initBundleData and lazyLoad then use, so it has to
 * run first.
 */
package com.sc.scpet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.common.commonutils.ImageLoader;
import com.common.commonutils.adapter.recyclerview.CommonAdapter;
import com.common.commonutils.adapter.recyclerview.ViewHolder;
import com.common.commonutils.fragment.LazyBaseFragment;
import com.common.commonutils.lrecyclerview.LRecyclerView;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.utils.ScreenUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.tools.FormatNumberUtils;
import com.sc.scpet.tools.WallpaperThemeUtils;
import com.sc.scpet.ui.activity.BeautyDetailActivity;
import com.sc.scpet.ui.activity.PetBeautyThemeActivity;
import com.sc.scpet.ui.model.BeautyRespBean;
import com.sc.scpet.ui.model.WallpaperThemeRespBean;

import api.PayApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精灵美化
 */

public class PetBeautyFragment extends LazyBaseFragment implements LRecyclerView.LoadingListener {
    private LRecyclerView recyclerView;
    private View noDataView;
    private View netExceptionView;
    /**
     * Backing list shared with the adapter: a first-page response replaces its contents and later
     * pages append to it.
     */
    private List<BeautyRespBean.TopicsBean> topics = new ArrayList<>();
    private CommonAdapter<BeautyRespBean.TopicsBean> adapter;
    View bannerView;
    /**
     * Raw body of the latest topic response; bindTopic reads the per-topic wallpaper arrays from
     * it, and rows stay unbound while it is empty.
     */
    private String lastJson = "";
    /**
     * Wallpaper lists keyed by topic id, filled on a topic's first bind and never cleared, so
     * later responses are not re-read for an id already present.
     */
    private HashMap<String, List<WallpaperThemeRespBean>> topicWallpapers = new HashMap<>();

    public static PetBeautyFragment newInstance() {
        return new PetBeautyFragment();
    }

    /**
     * Requests one page of the "topicforpet" topic list using pageIndex and pageSize, which this
     * class does not declare; the callbacks update the list and the empty/error views.
     */
    private void loadTopics() {
        HttpManager.subscribe(HttpManager.createService(PayApi.class).getTopicList("topicforpet", pageIndex, pageSize), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Stored before notifyDataSetChanged so the bindTopic calls it triggers read this
                // response's wallpaper arrays.
                lastJson = s;
                BeautyRespBean beautyRespBean = new Gson().fromJson(s, BeautyRespBean.class);
                if (pageIndex == 1) topics.clear();
                topics.addAll(beautyRespBean.getTopics());
                adapter.notifyDataSetChanged();
                // The banner header is added on each first-page success, after the rows are
                // refreshed.
                if(pageIndex == 1) recyclerView.addHeaderView(bannerView);
                // Only this page's topics are passed to the load-state helper, not the accumulated
                // list.
                updateLoadState(recyclerView, beautyRespBean.getTopics(), noDataView, netExceptionView);
            }

            @Override
            public boolean onCodeError(String code, String msg) {
                // On failure the whole accumulated list decides the empty/error state.
                updateLoadStateWithFlag(recyclerView, topics, noDataView, netExceptionView, true);
                if (pageIndex > 1) {
                    // Undoes the step onLoadMore made so a retry asks for the same page; e.g. with
                    // pageSize 20, a failed load of 21 returns pageIndex to 1.
                    pageIndex -= pageSize;
                }
                return super.onCodeError(code, msg);
            }

            @Override
            public boolean onException(String description, Throwable throwable) {
                updateLoadStateWithFlag(recyclerView, topics, noDataView, netExceptionView, true);
                if (pageIndex > 1) {
                    pageIndex -= pageSize;
                }
                return super.onException(description, throwable);
            }
        });
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Starts the first load through the list's own refresh.
        recyclerView.refresh();
    }

    @Override
    protected void initBundleData(Bundle arguments) {
        adapter = new CommonAdapter<BeautyRespBean.TopicsBean>(activity, R.layout.item_beauty_theme, topics) {
            @Override
            protected void convert(ViewHolder holder, BeautyRespBean.TopicsBean topicsBean, int position) {
                LogUtils.logError("position=" + position);
                // The row at adapter position 2 gets 5dp side padding and no top padding.
                if (position == 2) holder.getView(R.id.cl_root).setPadding(ScreenUtils.dp2px(5), ScreenUtils.dp2px(0), ScreenUtils.dp2px(5), 0);
                // Passes the latest response so the row can find its wallpapers by topic id.
                bindTopic(lastJson, holder, topicsBean);
            }
        };
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets name, description and the "more" link, then fills the row's tiles. Returns without
     * touching the row while no response has arrived.
     */
    private void bindTopic(String json, ViewHolder holder, BeautyRespBean.TopicsBean topicsBean) {
        if (TextUtils.isEmpty(json)) return;
        holder.setText(R.id.tv_name, topicsBean.getTopicname());
        holder.setText(R.id.tv_desc, topicsBean.getRemark());
        holder.setOnClickListener(R.id.tv_more, view -> {
            openThemeDetail(topicsBean, view);
        });
        try {
            // Parses the response only the first time a topic id is seen; later binds use the
            // cached list.
            if (!topicWallpapers.containsKey(topicsBean.getPk_recommtopic_id())) {
                //id还没有获取壁纸数据
                JSONObject jsonObject = new JSONObject(json);
                // getJSONArray throws JSONException when the id key is absent or not an array; the
                // catch below then empties both tile containers.
                JSONArray wallpaperJSONArray = jsonObject.getJSONArray(topicsBean.getPk_recommtopic_id());
                topicWallpapers.put(topicsBean.getPk_recommtopic_id(), JSON.parseArray(wallpaperJSONArray.toString(), WallpaperThemeRespBean.class));
            }
            List<WallpaperThemeRespBean> wallpaperThemeRespBeans = topicWallpapers.get(topicsBean.getPk_recommtopic_id());
            View view;
            // A rebound holder reuses the item views it already holds
            boolean viewAdded;
            // Indices 0–2 go into ll_container1 and 3–5 into ll_container2; any wallpapers past
            // the sixth are not shown.
            for (int index = 0; index < wallpaperThemeRespBeans.size()&&index < 6; index++) {
                WallpaperThemeRespBean wallpaperThemeRespBean = wallpaperThemeRespBeans.get(index);
                wallpaperThemeRespBean.setTopicId(topicsBean.getPk_recommtopic_id());
                wallpaperThemeRespBean.setTopicName(topicsBean.getTopicname());
                // A tile exists for this slot when its container has more than index % 3 children;
                // e.g. index 4 reuses child 1 of ll_container2 if that container already holds two
                // or more views.
                viewAdded = ((LinearLayout) holder.getView(index < 3 ? R.id.ll_container1 : R.id.ll_container2)).getChildCount() > index % 3;
                if (!viewAdded) {
                    // Inflated without a parent; it is attached to its container at the end of the
                    // loop.
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_beauty, null);
                } else {
                    if (index < 3) {
                        view = ((LinearLayout) holder.getView(R.id.ll_container1)).getChildAt(index);
                    } else {
                        view = ((LinearLayout) holder.getView(R.id.ll_container2)).getChildAt(index%3);
                    }
                }
                ConstraintLayout clRoot = view.findViewById(R.id.cl_root);
                // The first tile in each row is a third of (screen width − 40dp). The others add
                // 10dp of left padding and are 10dp wider, so their content width matches. E.g.
                // 1080px at 3x density gives 320px, then 350px.
                if(index == 0 || index == 3) {
                    clRoot.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(40)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    clRoot.setPadding(ScreenUtils.dp2px(10), 0, 0, 0);
                    clRoot.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(40)) / 3 + ScreenUtils.dp2px(10), ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                TextView textViewLabel = view.findViewById(R.id.tv_num);
                textViewLabel.setText(FormatNumberUtils.formatNum(view.findViewById(R.id.cl_num), wallpaperThemeRespBean.getPlaytimes()));
                TextView textViewType = view.findViewById(R.id.tv_type);
                textViewType.setText(WallpaperThemeUtils.bindTypeLabel(view.findViewById(R.id.tv_type), wallpaperThemeRespBean));
                ImageLoader.loadPlaceholderImage(wallpaperThemeRespBean.getSmallpicurl(), ScreenUtils.dp2px(8), (ImageView) view.findViewById(R.id.iv_icon));
                wallpaperThemeRespBean.setTopicId(topicsBean.getPk_recommtopic_id());
                wallpaperThemeRespBean.setTopicName(topicsBean.getTopicname());
                // Captured copy of the loop index for the click lambda.
                int tmpIndex = index;
                view.setOnClickListener(view1 -> {
                    // The detail screen gets the whole cached list plus the tapped index.
                    openDetail(topicsBean, wallpaperThemeRespBeans, tmpIndex, view1);
                });
                // Only newly inflated tiles are added; reused ones are already in place.
                if (!viewAdded) {
                    if (index < 3) {
                        ((LinearLayout) holder.getView(R.id.ll_container1)).addView(view);
                    }else {
                        ((LinearLayout) holder.getView(R.id.ll_container2)).addView(view);
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure is logged and the row's tiles are cleared.
            e.printStackTrace();
            ((LinearLayout) holder.getView(R.id.ll_container1)).removeAllViews();
            ((LinearLayout) holder.getView(R.id.ll_container2)).removeAllViews();
        }
    }

    private static void openThemeDetail(BeautyRespBean.TopicsBean topicsBean, View view) {
        // Opens the theme screen for this topic by id and name.
        PetBeautyThemeActivity.start(topicsBean.getPk_recommtopic_id(), topicsBean.getTopicname());
    }

    private static void openDetail(BeautyRespBean.TopicsBean topicsBean, List<WallpaperThemeRespBean> wallpaperThemeRespBeans, int index, View view) {
        // Opens the detail screen at the tapped wallpaper, passing the topic's full list and a
        // fixed last argument of 1.
        BeautyDetailActivity.start(topicsBean.getPk_recommtopic_id(), wallpaperThemeRespBeans, index, 1);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        recyclerView = findView(R.id.rcv);
        noDataView = findView(R.id.view_no_data);
        netExceptionView = findView(R.id.view_net_exception);
        findView(R.id.ll_root).setPadding(0, 0, 0, 0);
        recyclerView.setPadding(0, ScreenUtils.dp2px(10), 0, 0);
        // Inflated once here and attached as a list header on each first-page success.
        bannerView = LayoutInflater.from(activity).inflate(R.layout.banner_beauty, null);
        // The banner is fixed at 210dp high and spans the list width.
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(210)));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_pet_beauty;
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, which makes the next success replace the list.
        pageIndex = 1;
        loadTopics();
    }

    @Override
    public void onLoadMore() {
        // Advances by pageSize rather than by one, so with pageSize 20 requests go 1, 21, 41.
        pageIndex += pageSize;
        loadTopics();
    }
}
