/*
 * Shows every pet the user owns in a three-column pull-to-refresh grid, and each cell carries a
 * days-left badge, a VIP mark or nothing. A refresh, started at setup, by pulling or by an
 * OwnEvent, leads to loadPets, which refills the shared pets list in place and notifies the
 * adapter. initBundleData uses the list view, so it relies on initViews having run first. The
 * EventBus registration in initViews is paired with the unregistration in onDestroy.
 */
package com.sc.scpet.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.adapter.recyclerview.CommonAdapter;
import com.common.commonutils.adapter.recyclerview.ViewHolder;
import com.common.commonutils.fragment.LazyBaseFragment;
import com.common.commonutils.lrecyclerview.LRecyclerView;
import com.common.commonutils.model.OwnEvent;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.bean.PetBean;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.PetDetailActivity;
import com.sc.scpet.ui.model.OwnRespBean;
import com.sc.scpet.ui.model.PetReqBean;

import api.PayApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OwnFragment extends LazyBaseFragment implements LRecyclerView.LoadingListener {

    private LRecyclerView recyclerView;
    private View noDataView;
    private View netExceptionView;

    private CommonAdapter<PetBean> adapter;
    /**
     * Backs the adapter; loadPets clears and refills this same list rather than replacing it.
     */
    private List<PetBean> pets = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.common_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        adapter = new CommonAdapter<PetBean>(activity, R.layout.item_own, pets) {
            @Override
            protected void convert(ViewHolder holder, PetBean item, int position) {
                // Reset to visible on each bind because a recycled holder may still carry the
                // hidden state from a pet with more than seven days left.
                holder.setVisible(R.id.tv_pet_type, true);
                // A lasttime of 1 to 7 shows "剩余N天" in yellow, 0 or less shows the VIP icon with
                // empty white text, and more than 7 hides the badge. Example: lasttime 3 shows
                // "剩余3天".
                if (item.getLasttime() > 0 && item.getLasttime() <= 7) {
                    // 有剩余时间 7天内
                    holder.setImageResource(R.id.tv_pet_type, R.mipmap.ic_pettype_lasttime);
                    holder.setText(R.id.tv_pet_type, "剩余" + item.getLasttime() + "天");
                    ((TextView) holder.getView(R.id.tv_pet_type)).setTextColor(Color.parseColor("#FFDD48"));
                } else if (item.getLasttime() <= 0) {
                    // VIP专属
                    holder.setText(R.id.tv_pet_type, "");
                    holder.setImageResource(R.id.tv_pet_type, R.mipmap.ic_pettype_vip);
                    ((TextView) holder.getView(R.id.tv_pet_type)).setTextColor(Color.parseColor("#FFFFFF"));
                }else {
                    holder.setVisible(R.id.tv_pet_type, false);
                }

                ImageLoader.loadUrl(item.getSmallpicurl(), (ImageView) holder.getView(R.id.iv_pet));
                holder.setText(R.id.tv_pet_name, item.getPetname());
                holder.getItemView().setOnClickListener(v -> {
                    PetDetailActivity.launch(item);
                });
            }
        };
        // Three columns; loading more is turned off, so onLoadMore is left empty.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);

        // Starts the first load as soon as the adapter is attached.
        refreshList();
    }

    public void refreshList() {
        recyclerView.refresh();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        recyclerView = findView(R.id.rcv);
        noDataView = findView(R.id.view_no_data);
        netExceptionView = findView(R.id.view_net_exception);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {
        // The list calls this as its LoadingListener when a pull-to-refresh starts.
        loadPets();
    }

    @Override
    public void onLoadMore() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOwnEvent(OwnEvent event) {
        // Re-triggers the list refresh on the main thread so the grid reloads after an OwnEvent.
        recyclerView.refresh();
    }

    private void loadPets() {
        HttpManager.subscribe(HttpManager.createService(PayApi.class).postPetReq(new PetReqBean("ownpet")),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        OwnRespBean ownRespBean = new Gson().fromJson(json, OwnRespBean.class);

                        // Old entries are dropped only after a successful response; on failure the
                        // previous pets stay in the list.
                        pets.clear();
                        pets.addAll(ownRespBean.getData());
                        adapter.notifyDataSetChanged();

                        updateLoadState(recyclerView, ownRespBean.getData(), noDataView, netExceptionView);
                    }

                    @Override
                    public boolean onException(String code, Throwable e) {
                        // Passes the current list, which may be stale, and true so the base class
                        // can show the error state; the super result is returned unchanged.
                        updateLoadStateWithFlag(recyclerView, pets, noDataView, netExceptionView, true);
                        return super.onException(code, e);
                    }

                    @Override
                    public boolean onCodeError(String code, String message) {
                        updateLoadStateWithFlag(recyclerView, pets, noDataView, netExceptionView, true);
                        return super.onCodeError(code, message);
                    }
                });
    }
}
