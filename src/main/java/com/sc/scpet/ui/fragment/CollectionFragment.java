/*
 * Shows the user's favourite pets in a three-column grid, reloading the whole list from the
 * "favpet" request on every refresh. The first refresh is started from initBundleData, and later
 * ones come from pull-to-refresh or from a CollectRefreshEvent on the default EventBus. The
 * fragment subscribes to that event from initViews until onDestroy. Each cell shows the pet's
 * picture, name and a badge chosen by paytype, and opens the detail screen when tapped.
 */
package com.sc.scpet.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.common.commonutils.adapter.recyclerview.CommonAdapter;
import com.common.commonutils.adapter.recyclerview.ViewHolder;
import com.common.commonutils.fragment.LazyBaseFragment;
import com.common.commonutils.ImageLoader;
import com.common.commonutils.lrecyclerview.LRecyclerView;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.bean.PetBean;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.PetDetailActivity;
import com.sc.scpet.ui.model.CollectRefreshEvent;
import com.sc.scpet.ui.model.OwnRespBean;
import com.sc.scpet.ui.model.PetReqBean;

import api.PayApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionFragment extends LazyBaseFragment implements LRecyclerView.LoadingListener {

    /**
     * Passed to the adapter when it is built and changed only in place by loadFavPets.
     */
    private List<PetBean> petList = new ArrayList<>();
    private CommonAdapter<PetBean> adapter;
    private LRecyclerView recyclerView;
    private View noDataView;
    private View netExceptionView;

    /**
     * No paging: the request carries only the action name, and each success replaces the whole
     * list.
     */
    private void loadFavPets() {
        HttpManager.subscribe(
                HttpManager.createService(PayApi.class)
                        .requestPet(new PetReqBean("favpet")),
                new RequestCallback<String>() {
                    @Override
                    public boolean onCodeError(String code, String msg) {
                        // On failure the current petList is kept and the flag true is passed to
                        // the load-state helper before deferring to the base callback.
                        updateLoadStateWithFlag(recyclerView, petList, noDataView, netExceptionView, true);
                        return super.onCodeError(code, msg);
                    }

                    @Override
                    public boolean onException(String errorMsg, Throwable e) {
                        updateLoadStateWithFlag(recyclerView, petList, noDataView, netExceptionView, true);
                        return super.onException(errorMsg, e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        OwnRespBean ownRespBean = new Gson().fromJson(result, OwnRespBean.class);
                        // Cleared before adding so that repeated refreshes never duplicate pets.
                        petList.clear();
                        petList.addAll(ownRespBean.getData());
                        adapter.notifyDataSetChanged();
                        updateLoadState(recyclerView, ownRespBean.getData(), noDataView, netExceptionView);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_list;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        adapter = new CommonAdapter<PetBean>(activity, R.layout.item_own, petList) {
            @Override
            protected void convert(ViewHolder holder, final PetBean item, int position) {
                ImageLoader.loadUrl(item.getSmallpicurl(), (ImageView) holder.getView(R.id.iv_pet));
                holder.setText(R.id.tv_pet_name, item.getPetname());
                // paytype 0 or 3 clears the badge background, 1 shows the VIP badge and 2 the
                // free-time badge; any other value sets no background in this method.
                if (item.getPaytype() == 0 || item.getPaytype() == 3) {
                    holder.setBackgroundRes(R.id.tv_pet_type, 0);
                } else if (item.getPaytype() == 1) {
                    holder.setBackgroundRes(R.id.tv_pet_type, R.mipmap.ic_pettype_vip);
                } else if (item.getPaytype() == 2) {
                    holder.setBackgroundRes(R.id.tv_pet_type, R.mipmap.ic_pettype_freetime);
                }
                // Tapping a cell opens the detail screen for that PetBean.
                holder.getConvertView().setOnClickListener(v -> {
                    PetDetailActivity.launch(item);
                });
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setPullRefreshEnabled(true);
        // Load-more is off, matching the empty onLoadMore.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.refresh();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        recyclerView = findView(R.id.rcv);
        noDataView = findView(R.id.view_no_data);
        netExceptionView = findView(R.id.view_net_exception);
        // Paired with the unregister in onDestroy; EventBus needs at least one @Subscribe method
        // on a registered object, which onCollectRefresh provides.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread because it touches the list view; any CollectRefreshEvent
     * reloads the favourites.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectRefresh(CollectRefreshEvent event) {
        recyclerView.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps events from reaching the fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Every refresh is a full reload.
        loadFavPets();
    }
}
