/*
 * Shows a fixed list of six show-stage slots under a dismissible header, driven by a server "info"
 * request and a countdown saved locally. onRefresh calls loadInfo; on success it adds the header,
 * reads the unlock progress and appends six empty StageRespBean items. The adapter's convert then
 * picks, per slot, which lock, VIP, progress and open controls appear. Slot 1 unlocks through free
 * opens: its button runs a one-second countdown on a Timer, and OpenShowDialog reports back
 * through onItemClick with new seconds and progress. stopCountdown saves the countdown's end time
 * under "stage_last_second", and initBundleData turns it back into remaining seconds.
 */
package com.sc.scpet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.listener.ItemClickListener;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.IntentUtils;
import com.common.commonutils.ListUtils;
import com.common.commonutils.adapter.recyclerview.CommonAdapter;
import com.common.commonutils.adapter.recyclerview.ViewHolder;
import com.common.commonutils.fragment.LazyBaseFragment;
import com.common.commonutils.lrecyclerview.LRecyclerView;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.users.bean.PetBean;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.SpUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.BaseActivity;
import com.sc.scpet.ui.activity.PetDetailActivity;
import com.sc.scpet.ui.activity.VipActivity;
import com.sc.scpet.ui.dialog.OpenShowDialog;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.ShowInfoRespBean;
import com.sc.scpet.ui.model.StageRespBean;
import com.umeng.analytics.MobclickAgent;

import api.PayApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShowFragment extends LazyBaseFragment implements LRecyclerView.LoadingListener, ItemClickListener {
    private LRecyclerView recyclerView;
    View headView;
    private View noDataView;
    private View netExceptionView;
    private List<StageRespBean> stages = new ArrayList<>();
    private CommonAdapter<StageRespBean> adapter;

    private Button freeOpenButton;
    private TextView freeOpenedText;
    private Button openVipButton;
    private TextView vipOpenedText;
    private ImageView lockIcon;
    /**
     * A cancelled Timer cannot schedule again, so stopCountdown nulls it and startCountdown
     * creates a new one when needed.
     */
    private Timer timer = new Timer();
    private TimerTask countdownTask;
    /**
     * Guards startCountdown against scheduling a second task while one is running.
     */
    private boolean counting = false;
    /**
     * Remaining countdown seconds; may be zero or negative right after loading if the saved end
     * time has passed.
     */
    private long countdownSeconds;
    /**
     * Pets saved under "show_pets", reloaded in onResume and drawn in the first maxCount slots.
     */
    private List<PetBean> pets = new ArrayList<>();
    /**
     * How many slots may show a pet; defaults to 1 and is read from preferences only in
     * initBundleData.
     */
    private int maxCount;
    /**
     * Number of free opens done for slot 1, compared with the progress bar's max.
     */
    private int progress;
    /**
     * Decides how many leading adapter positions convert skips before slot 0.
     */
    private int headMode = 1;// 0:无头布局，1：有

    /**
     * Releases the wake lock, cancels the task and timer, and persists the end time so a later
     * start can resume.
     */
    private void stopCountdown() {
        ((BaseActivity) activity).releaseWakeLock();
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (timer != null) {
            // 停止定时器
            timer.cancel();
            timer = null;
        }
        counting = false;
        // End time is now plus the remaining seconds; e.g. 30 seconds left at epoch second 1000
        // stores 1030.
        SpUtils.put("stage_last_second", System.currentTimeMillis() / 1000 + countdownSeconds);
    }

    /**
     * Posts an "info" action for "advxiutai"; success builds the six fixed slots.
     */
    private void loadInfo() {
        PetReqBean petReqBean = new PetReqBean("advxiutai");
        petReqBean.action = "info";
        HttpManager.subscribe(HttpManager.createService(PayApi.class).postPetRequest(petReqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ShowInfoRespBean showInfoRespBean = new Gson().fromJson(s, ShowInfoRespBean.class);
                // The header is added before the slots are appended, so it sits above them.
                recyclerView.addHeaderView(headView);
                progress = showInfoRespBean.getData().getAdvshowtai();
                // Six placeholder stages are appended without clearing the list; pull-to-refresh
                // is turned off below after this success.
                for (int i = 0; i < 6; i++) {
                    stages.add(new StageRespBean());
                }
                adapter.notifyDataSetChanged();
                updateLoadState(recyclerView, stages, noDataView, netExceptionView);
                recyclerView.setPullRefreshEnabled(false);
            }

            @Override
            public boolean onCodeError(String code, String msg) {
                // Failure uses the current, possibly empty, stage list to decide between empty and
                // error views.
                updateLoadStateWithFlag(recyclerView, stages, noDataView, netExceptionView, true);
                return super.onCodeError(code, msg);
            }

            @Override
            public boolean onException(String description, Throwable throwable) {
                updateLoadStateWithFlag(recyclerView, stages, noDataView, netExceptionView, true);
                return super.onException(description, throwable);
            }
        });
    }

    private void startCountdown(Button btFreeOpen) {
        // Does nothing when a countdown is already running or no seconds remain, so rebinding slot
        // 1 cannot stack timers.
        if (counting || countdownSeconds <= 0) return;
        ((BaseActivity) activity).acquireWakeLock();
        counting = true;
        btFreeOpen.setText(countdownSeconds + "秒");
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's thread, so the button update is posted to the
                // main thread.
                AppExecutors.getInstance().postToMain(() -> tick(btFreeOpen));
            }

            private void tick(Button btFreeOpen) {
                // Counts down once per second; below zero it clamps to 0, restores the free-open
                // label and stops. E.g. from 2 the button shows 1, then 0, then the free-open
                // text.
                countdownSeconds--;
                if (countdownSeconds < 0) {
                    countdownSeconds = 0;
                    btFreeOpen.setText("免费开启");
                    stopCountdown();
                } else {
                    btFreeOpen.setText(countdownSeconds + "秒");
                }
            }
        };
        if (timer == null) timer = new Timer();
        // First tick comes one second after scheduling, then every second.
        timer.schedule(countdownTask, 1000, 1000);
    }

    private void onCloseClick(View v) {
        // With headMode 0, convert subtracts one header position instead of two.
        headMode = 0;
        recyclerView.removeHeaderView(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initBundleData(Bundle arguments) {
        // At most one pet is shown until onItemClick saves a larger count.
        maxCount = SpUtils.get("show_max_count", 1).intValue();
        pets = (List<PetBean>) SpUtils.getObject("show_pets");
        // With nothing stored the default is now, so the remaining time comes out as 0.
        countdownSeconds = SpUtils.get("stage_last_second", System.currentTimeMillis() / 1000).longValue();
        // Stored end time minus now gives the remaining seconds; e.g. stored 1030 at now 1000
        // yields 30.
        countdownSeconds -= System.currentTimeMillis() / 1000;
        adapter = new CommonAdapter<StageRespBean>(activity, R.layout.item_show, stages) {
            @Override
            protected void convert(ViewHolder holder, StageRespBean stage, int pos) {
                // Skip the header rows in front of the stage items
                int position = headMode == 1 ? ((pos - 2) < 0 ? 0 : pos - 2) : ((pos - 1) < 0 ? 0 : pos - 1);
                // Optional views start hidden so a recycled holder does not keep another slot's
                // state. E.g. with the header shown, pos 2 maps to slot 0 and pos 7 to slot 5;
                // lower positions clamp to slot 0.
                holder.setVisible(R.id.cl_progress, false);
                holder.setVisible(R.id.bt_open_vip, false);
                holder.setVisible(R.id.tv_vip_opened, false);
                holder.setVisible(R.id.iv_vip, false);
                // A pet is drawn only when pets exist, the slot is within the list and the slot is
                // below maxCount.
                if (!ListUtils.isEmpty(pets) && position < pets.size() && position < maxCount) {
                    PetBean pet = pets.get(position);
                    holder.getView(R.id.iv_pet).setVisibility(View.VISIBLE);
                    ImageLoader.loadUrlWithDefault(pet.getSmallpicurl(), (ImageView) holder.getView(R.id.iv_pet));
                    holder.getConvertView().setOnClickListener(view -> openPetDetail(pet, view));
                } else {
                    holder.getView(R.id.iv_pet).setVisibility(View.GONE);
                }
                // One click listener opens the VIP screen and is shared by slots 2 to 5.
                View.OnClickListener listener = v -> joinVip(v);
                // Slot 0 is always shown as opened, with no lock.
                if (position == 0) {
                    // 第一个
                    holder.setImageResource(R.id.iv, R.mipmap.ic_show0);
                    holder.setEnabled(R.id.bt_open_vip, false);
                    holder.setText(R.id.tv_vip_opened, "已开启");
                    holder.setVisible(R.id.tv_vip_opened, true);
                    holder.setVisible(R.id.iv_lock, false);
                } else if (position == 1) {
                    // 第二个
                    lockIcon = holder.getView(R.id.iv_lock);
                    // Slot 1's views are kept in fields so onItemClick can restart the countdown
                    // on the bound button.
                    freeOpenButton = holder.getView(R.id.bt_free_open);
                    freeOpenedText = holder.getView(R.id.tv_free_opened);
                    openVipButton = holder.getView(R.id.bt_open_vip);
                    vipOpenedText = holder.getView(R.id.tv_vip_opened);
                    holder.setImageResource(R.id.iv, R.mipmap.ic_show1);
                    // Slot 1 counts as opened once progress equals the progress bar's max.
                    // Otherwise only non-VIP users (getVip2 "0") see the progress, the lock and
                    // the free-open button.
                    if (progress == ((ProgressBar) holder.getView(R.id.pb)).getMax()) {
                        holder.setImageResource(R.id.iv, R.mipmap.ic_show1);
                        holder.setEnabled(R.id.bt_open_vip, false);
                        holder.setText(R.id.tv_vip_opened, "已开启");
                        holder.setVisible(R.id.tv_vip_opened, true);
                        holder.setVisible(R.id.iv_lock, false);
                    } else {
                        freeOpenedText.setVisibility(View.GONE);
                        freeOpenButton.setVisibility(View.VISIBLE);
                        if (UserInfoManager.getVip2().equals("0")) {
                            holder.setVisible(R.id.cl_progress, true);
                            holder.setVisible(R.id.iv_lock, true);
                            ((ProgressBar) holder.getView(R.id.pb)).setProgress(progress);
                            // The label's total is the fixed text "/5", independent of the bar's
                            // max.
                            holder.setText(R.id.tv_progress, "开启进度:" + progress + "/5");
                            // Shows the remaining seconds if a countdown is pending, otherwise the
                            // free-open text.
                            holder.setText(R.id.bt_free_open, countdownSeconds > 0 ? (countdownSeconds + "秒") : ("免费开启"));
                            // Resumes a saved countdown when the slot binds; startCountdown
                            // returns at once if one is running or none is left.
                            startCountdown(freeOpenButton);
                            // Tapping free-open shows the dialog, which reports back through
                            // onItemClick.
                            holder.getView(R.id.bt_free_open).setOnClickListener(v -> showOpenDialog(holder, v));
                        } else {
                            holder.setImageResource(R.id.iv, R.mipmap.ic_show1);
                            holder.setEnabled(R.id.bt_open_vip, false);
                            holder.setText(R.id.tv_vip_opened, "已开启");
                            holder.setVisible(R.id.tv_vip_opened, true);
                            holder.setVisible(R.id.iv_lock, false);
                        }
                    }
                } else if (position == 2) {
                    // 第三个
                    holder.setImageResource(R.id.iv, R.mipmap.ic_show_vip1);
                    // Slots 2 to 5 follow one pattern with their own image: non-VIP users see the
                    // VIP badge, lock and open-VIP button, while VIP users see the opened text
                    // instead.
                    if (UserInfoManager.getVip2().equals("0")) {
                        holder.setVisible(R.id.iv_vip, true);
                        holder.setVisible(R.id.iv_lock, true);
                        holder.setVisible(R.id.bt_open_vip, true);
                        holder.getView(R.id.bt_open_vip).setOnClickListener(listener);
                    } else {
                        holder.setVisible(R.id.iv_vip, false);
                        holder.setVisible(R.id.iv_lock, false);
                        holder.setEnabled(R.id.bt_open_vip, false);
                        holder.setVisible(R.id.tv_vip_opened, true);
                        holder.getView(R.id.bt_open_vip).setOnClickListener(listener);
                    }
                } else if (position == 3) {
                    // 第四个
                    holder.setImageResource(R.id.iv, R.mipmap.ic_show_vip2);
                    // Same lock rules as slot 2, with the second VIP image.
                    if (UserInfoManager.getVip2().equals("0")) {
                        holder.setVisible(R.id.iv_vip, true);
                        holder.setVisible(R.id.iv_lock, true);
                        holder.setVisible(R.id.bt_open_vip, true);
                        holder.getView(R.id.bt_open_vip).setOnClickListener(listener);
                    } else {
                        holder.setVisible(R.id.iv_vip, false);
                        holder.setVisible(R.id.iv_lock, false);
                        holder.setEnabled(R.id.bt_open_vip, false);
                        holder.setVisible(R.id.tv_vip_opened, true);
                        holder.getView(R.id.bt_open_vip).setOnClickListener(listener);
                    }
                } else if (position == 4) {
                    // 第五个
                    holder.setImageResource(R.id.iv, R.mipmap.ic_show_vip3);
                    // Same lock rules as slot 2, with the third VIP image.
                    if (UserInfoManager.getVip2().equals("0")) {
                        holder.setVisible(R.id.iv_vip, true);
                        holder.setVisible(R.id.iv_lock, true);
                        holder.setVisible(R.id.bt_open_vip, true);
                        holder.getView(R.id.bt_open_vip).setOnClickListener(listener);
                    } else {
                        holder.setVisible(R.id.iv_vip, false);
                        holder.setVisible(R.id.iv_lock, false);
                        holder.setEnabled(R.id.bt_open_vip, false);
                        holder.setVisible(R.id.tv_vip_opened, true);
                        holder.getView(R.id.bt_open_vip).setOnClickListener(listener);
                    }
                } else if (position == 5) {
                    // 第六个
                    holder.setImageResource(R.id.iv, R.mipmap.ic_show_vip4);
                    // Same lock rules as slot 2, with the fourth VIP image.
                    if (UserInfoManager.getVip2().equals("0")) {
                        holder.setVisible(R.id.iv_vip, true);
                        holder.setVisible(R.id.iv_lock, true);
                        holder.setVisible(R.id.bt_open_vip, true);
                        holder.getView(R.id.bt_open_vip).setOnClickListener(listener);
                    } else {
                        holder.setVisible(R.id.iv_vip, false);
                        holder.setVisible(R.id.iv_lock, false);
                        holder.setEnabled(R.id.bt_open_vip, false);
                        holder.setVisible(R.id.tv_vip_opened, true);
                        holder.getView(R.id.bt_open_vip).setOnClickListener(listener);
                    }
                }
            }

            private void joinVip(View view) {
                // Records an analytics event before opening the VIP screen.
                MobclickAgent.onEvent(ShowFragment.this.activity, "SHOWPOS_JOIN_VIP", "SHOWPOS_JOIN_VIP");
                IntentUtils.startActivity(VipActivity.class);
            }

            private void showOpenDialog(ViewHolder viewHolder, View v) {
                // The dialog gets slot 1's progress views, the current progress and seconds, the
                // holder, and this fragment as the listener for its result.
                new OpenShowDialog(ShowFragment.this.activity, (ProgressBar) viewHolder.getView(R.id.pb), (TextView) viewHolder.getView(R.id.tv_progress), progress, countdownSeconds, viewHolder, ShowFragment.this).show();
            }

            private void openPetDetail(PetBean petBean, View view) {
                PetDetailActivity.launch(petBean);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Inflated here but only attached to the list after loadInfo succeeds.
        headView = LayoutInflater.from(activity).inflate(R.layout.head_show, null);
        headView.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        // Starts the first load through the list's own refresh, with load-more turned off.
        recyclerView.refresh();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        recyclerView = findView(R.id.rcv);
        noDataView = findView(R.id.view_no_data);
        netExceptionView = findView(R.id.view_net_exception);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_show;
    }

    @Override
    public void onRefresh() {
        // Each refresh requests the info again and appends to the stage list.
        loadInfo();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(long seconds, int advPos, ViewHolder holder) {
        countdownSeconds = seconds;
        progress = advPos;
        if (advPos == 5) {
            holder.setVisible(R.id.cl_progress, false);
            holder.setVisible(R.id.bt_open_vip, false);
            holder.setVisible(R.id.tv_vip_opened, false);
            holder.setVisible(R.id.iv_vip, false);
            holder.setImageResource(R.id.iv, R.mipmap.ic_show1);
            holder.setEnabled(R.id.bt_open_vip, false);
            holder.setText(R.id.tv_vip_opened, "已开启");
            holder.setVisible(R.id.tv_vip_opened, true);
            holder.setVisible(R.id.iv_lock, false);
            if (UserInfoManager.getVip2().equals("0"))
                SpUtils.put("show_max_count", 2);
        } else {
            startCountdown(freeOpenButton);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping on destroy also saves the end time, so a recreated fragment resumes the
        // countdown.
        stopCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pets may change on other screens, so they are reloaded and the slots rebound on every
        // resume.
        pets = (List<PetBean>) SpUtils.getObject("show_pets");
        adapter.notifyDataSetChanged();
    }
}
