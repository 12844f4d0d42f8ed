/*
 * Shows the user's pet chips in a three-column grid, loaded page by page from the "ownchip"
 * request, and lets each cell hatch a pet, open a sell dialog or explain that chips are short.
 * initViews finds the list and state views, and initBundleData builds the adapter and starts the
 * first refresh. onRefresh and onLoadMore set the inherited pageIndex before loadChips fills the
 * shared chipList. A successful hatch or sale refreshes the grid so the counts come from the
 * server again, and a hatch also posts an OwnEvent on the default EventBus.
 */
package com.sc.scpet.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.common.commonutils.adapter.recyclerview.CommonAdapter;
import com.common.commonutils.adapter.recyclerview.ViewHolder;
import com.common.commonutils.fragment.LazyBaseFragment;
import com.common.commonutils.ImageLoader;
import com.common.commonutils.lrecyclerview.LRecyclerView;
import com.common.commonutils.model.OwnEvent;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.utils.StringUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.PetDetailActivity;
import com.sc.scpet.ui.dialog.ChipNotEnoughDialog;
import com.sc.scpet.ui.dialog.PatchDialog;
import com.sc.scpet.ui.dialog.SellPatchDialog;
import com.sc.scpet.ui.model.ChipRespBean;
import com.sc.scpet.ui.model.PetReqBean;

import api.PayApi;

import java.util.ArrayList;
import java.util.List;

import listener.RetryListener;
import listener.SellPatchCallback;

import org.greenrobot.eventbus.EventBus;

public class ChipFragment extends LazyBaseFragment implements LRecyclerView.LoadingListener, RetryListener, SellPatchCallback {

    /**
     * Passed to the adapter when it is built and only changed in place, by clear and addAll in
     * loadChips.
     */
    private List<ChipRespBean.DataBean> chipList = new ArrayList<>();
    private CommonAdapter<ChipRespBean.DataBean> adapter;
    private LRecyclerView recyclerView;
    private View noDataView;
    private View netExceptionView;

    /**
     * Requests the chip page given by the inherited pageIndex and pageSize. Both error paths pass
     * the flag true to updateLoadStateWithFlag with the current chipList, then return whatever the
     * base callback returns.
     */
    private void loadChips() {
        HttpManager.subscribe(
                HttpManager.createService(PayApi.class)
                        .requestPet(new PetReqBean("ownchip", pageIndex, pageSize)),
                new RequestCallback<String>() {
                    @Override
                    public boolean onCodeError(String code, String msg) {
                        updateLoadStateWithFlag(recyclerView, chipList, noDataView, netExceptionView, true);
                        return super.onCodeError(code, msg);
                    }

                    @Override
                    public boolean onException(String errorMsg, Throwable e) {
                        updateLoadStateWithFlag(recyclerView, chipList, noDataView, netExceptionView, true);
                        return super.onException(errorMsg, e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        ChipRespBean chipRespBean = new Gson().fromJson(result, ChipRespBean.class);
                        // Page 1 means a refresh, so the old rows are dropped; any other page is
                        // appended to what is already shown.
                        if (pageIndex == 1) {
                            chipList.clear();
                        }
                        chipList.addAll(chipRespBean.getData());
                        adapter.notifyDataSetChanged();
                        // The load state is judged from this page's data, not from the accumulated
                        // list.
                        updateLoadState(recyclerView, chipRespBean.getData(), noDataView, netExceptionView);
                    }
                });
    }


    /**
     * 孵化宠物
     */
    private void hatchPet(final String petid, final String picUrl) {
        // Sends the hatch request for petid with a progress indicator; picUrl is only used for the
        // result dialog.
        HttpManager.subscribeWithProgress(
                activity,
                HttpManager.createService(PayApi.class)
                        .requestPet(new PetReqBean("hatchpet",
                                petid)),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        new PatchDialog(activity, picUrl).show();
                        // Reloads from page one so the chip counts shown come from the server
                        // again.
                        recyclerView.refresh();
                        // Posts an OwnEvent so any EventBus subscriber to that event can react to
                        // the hatch.
                        EventBus.getDefault().post(new OwnEvent());
                    }
                });
    }


    @Override
    public void onRetry() {
        // Retry reloads the grid from page one through the list's refresh.
        recyclerView.refresh();
    }

    @Override
    public void onSellSuccess() {
        // After a sale the grid reloads so the sold chips disappear from the counts.
        recyclerView.refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_list;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        // Each cell shows num/needpatch, e.g. num "3" and needpatch "10" give "3/10"; once num
        // reaches needpatch, e.g. "10" of "10", the label becomes 孵化 instead.
        adapter = new CommonAdapter<ChipRespBean.DataBean>(activity, R.layout.item_chip, chipList) {
            @Override
            protected void convert(final ViewHolder holder, final ChipRespBean.DataBean item, int position) {
                ImageLoader.loadUrl(item.getPet().getSmallpicurl(), (ImageView) holder.getView(R.id.iv_pet));
                holder.setText(R.id.tv_name, item.getPet().getPetname());
                holder.setText(R.id.tv_chip_num,
                        StringUtils.format("%s/%s",
                                item.getNum(), item.getPet().getNeedpatch()));
                // Both values are strings parsed with Integer.parseInt, so a non-numeric value
                // throws NumberFormatException while the cell is bound.
                if (Integer.parseInt(item.getNum()) >= Integer.parseInt(item.getPet().getNeedpatch())) {
                    holder.setText(R.id.tv_chip_num, "孵化");
                }

                // The click handler decides on the label text read back here, so the hatch branch
                // and the shown label always agree.
                final String numStr = ((TextView) holder.getView(R.id.tv_chip_num)).getText().toString().trim();

                holder.setOnClickListener(R.id.cl_chip_num, v -> {
                    // Enough chips: an owned pet opens the sell dialog, otherwise the pet is
                    // hatched at once. Too few: an owned pet with at least one chip opens the sell
                    // dialog, an owned pet with zero does nothing, and an unowned pet gets
                    // ChipNotEnoughDialog.
                    if (numStr.equals("孵化")) {
                        if (item.getOwnpet() == 1) {
                            new SellPatchDialog(activity, item.getPetid(),
                                    item.getPet().getSmallpicurl(), item.getNum(),ChipFragment.this).show();
                        } else {
                            hatchPet(item.getPetid(), item.getPet().getSmallpicurl());
                        }
                    } else {
                        if (item.getOwnpet() == 1) {
                            if (Integer.parseInt(item.getNum()) > 0) {
                                new SellPatchDialog(activity ,item.getPetid(),item.getPet().getSmallpicurl(), item.getNum(),ChipFragment.this ).show();
                            }
                        } else {
                            new ChipNotEnoughDialog(activity, item.getPet().getSmallpicurl(), item.getNum(),item.getPet().getNeedpatch()).show();
                        }
                    }
                });
                // A tap elsewhere on the cell opens the pet's detail screen.
                holder.getConvertView().setOnClickListener(v -> {
                    PetDetailActivity.launch(item.getPet());
                });
            }
        };
        // Pull-to-refresh is on and load-more is off, so in this setup the grid is filled from
        // page one.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);
        // Starts the first load with this fragment as loading listener; recyclerView must already
        // have been assigned by initViews.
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
    }

    @Override
    public void onLoadMore() {
        // Moves pageIndex forward by pageSize before fetching; the result is appended unless
        // pageIndex is still 1.
        pageIndex += pageSize;
        loadChips();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onSuccess clear the list before adding the new page.
        pageIndex = 1;
        loadChips();
    }
}
