/*
 * Lists the pets of one topic in a paged three-column grid with pull-to-refresh and load-more, and
 * each tile opens that pet's detail screen. startTopic passes the topic id, title and tile
 * background as extras params1 to params3. onCreate reads them, builds the adapter over the shared
 * pets list and forces a refresh. onRefresh and onLoadMore move the inherited page counter and
 * call loadPets, whose callback clears the list for page 1, appends each batch and updates the
 * empty and error views. When a load-more fails, the step is undone so the next attempt asks for
 * the same offset again.
 */
package com.sc.scpet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.activity.ActivityStack;
import com.common.commonutils.adapter.recyclerview.CommonAdapter;
import com.common.commonutils.adapter.recyclerview.ViewHolder;
import com.common.commonutils.lrecyclerview.LRecyclerView;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.bean.PetBean;
import com.common.commonutils.utils.ScreenUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.model.ParadiseReqBean;
import com.sc.scpet.ui.model.PetTopicRespBean;

import api.PayApi;

import java.util.ArrayList;
import java.util.List;

public class PetTopicActivity extends PetBaseActivity implements LRecyclerView.LoadingListener {
    private CommonAdapter<PetBean> adapter;
    private List<PetBean> pets = new ArrayList<>();
    String topicId;
    private LRecyclerView recyclerView;
    private View noDataView;
    private View netExceptionView;
    private int bgResId;
    String title;
    private void loadPets() {

        // page works as an offset, not a page number. It starts at 1 and each load-more adds
        // pageSize, so with a pageSize of 20 the requests go 1, 21, 41.
        ParadiseReqBean reqBean = new ParadiseReqBean("petlist", topicId, page, pageSize);
        RequestCallback requestCallback = new RequestCallback<String>() {
            @Override
            public boolean onCodeError(String code, String msg) {
                // The list state is refreshed through updateLRecyclerStateWithClick. The page > 1
                // check rolls back a failed load-more, for example from 21 to 1, and leaves a
                // failed refresh at 1.
                updateLRecyclerStateWithClick(recyclerView, pets, noDataView, netExceptionView, true);
                if (page > 1) {
                    page -= pageSize;
                }
                return super.onCodeError(code, msg);
            }

            @Override
            public boolean onException(String errorMsg, Throwable e) {
                updateLRecyclerStateWithClick(recyclerView, pets, noDataView, netExceptionView, true);
                if (page > 1) {
                    page -= pageSize;
                }
                return super.onException(errorMsg, e);
            }

            @Override
            public void onSuccess(String json) {
                PetTopicRespBean respBean = new Gson().fromJson(json, PetTopicRespBean.class);
                // Page 1 means a refresh, so the old items are dropped before the batch is
                // appended.
                if (page == 1) {
                    pets.clear();
                }
                pets.addAll(respBean.getData().getPetarr());
                adapter.notifyDataSetChanged();
                // Receives only the new batch, not the whole list, so the state reflects what this
                // request returned.
                updateLRecyclerState(recyclerView, respBean.getData().getPetarr(), noDataView, netExceptionView);
            }
        };
        HttpManager.subscribe(HttpManager.createService(PayApi.class).paradiseRequest(reqBean), requestCallback);
    }

    /**
     * Launches from the top activity in ActivityStack, so no caller context is needed.
     */
    public static void startTopic(String topicId, String title, int bgResId) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), PetTopicActivity.class);
        intent.putExtra("params1", topicId);
        intent.putExtra("params2", title);
        intent.putExtra("params3", bgResId);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }


    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::finish), "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        recyclerView = findViewById(R.id.rcv);
        noDataView = findView(R.id.view_no_data);
        netExceptionView = findView(R.id.view_net_exception);
        topicId = getIntent().getStringExtra("params1");
        title = getIntent().getStringExtra("params2");
        // Falls back to ic_own_bg when no background extra was passed.
        bgResId = getIntent().getIntExtra("params3", R.mipmap.ic_own_bg);
        getTitleBar().setTitle(title);
        getTitleBar().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        adapter = new CommonAdapter<PetBean>(this, R.layout.item_own, pets) {
            @Override
            protected void convert(ViewHolder holder, PetBean petBean, int position) {
                // Each tile is one third of the screen width after 10dp is taken off. For example,
                // a 1080px screen at density 3 gives (1080 - 30) / 3 = 350px.
                holder.getView(R.id.cl_container).setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.setText(R.id.tv_pet_name, petBean.getPetname());
                if (!TextUtils.isEmpty(petBean.getGifurl())) {
                    ImageLoader.loadGifUrl(petBean.getGifurl(), ((ImageView) holder.getView(R.id.iv_pet)));
                } else {
                    ImageLoader.loadUrl(petBean.getSmallpicurl(), ((ImageView) holder.getView(R.id.iv_pet)));
                }
                // Pay type 0 or 1 shows no badge, 2 shows the free-time badge and 3 shows the VIP
                // badge.
                if (petBean.getPaytype() == 0 || petBean.getPaytype() == 1) {
                    holder.setDrawableResource(R.id.tv_pet_type, 0);
                } else if (petBean.getPaytype() == 2) {
                    holder.setDrawableResource(R.id.tv_pet_type, R.mipmap.ic_pettype_freetime);
                } else if (petBean.getPaytype() == 3) {
                    holder.setDrawableResource(R.id.tv_pet_type, R.mipmap.ic_pettype_vip);
                }
                holder.setImageResource(R.id.iv_bg, bgResId);
                holder.getConvertView().setOnClickListener(v -> onItemClick(petBean, v));
            }

            private void onItemClick(PetBean petBean, View v) {
                PetDetailActivity.launch(petBean);
            }
        };
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The 70dp top padding keeps the first row below that offset.
        recyclerView.setPadding(0, ScreenUtils.dp2px(70), 0, 0);

        // This is the only trigger for the first load, since onCreate never calls loadPets
        // directly.
        recyclerView.forceRefresh();
    }

    @Override
    public void onLoadMore() {
        // Advances the offset by one page before requesting. The failure callbacks undo this step.
        page += pageSize;
        loadPets();
    }

    @Override
    public void onRefresh() {
        // Resets to the first offset. onSuccess then clears the list for page 1.
        page = 1;
        loadPets();
    }
}
