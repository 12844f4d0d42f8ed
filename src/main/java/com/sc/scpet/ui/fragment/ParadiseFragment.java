/*
 * Runs the pet paradise home list: a header with search, lucky turntable, my-pet shortcut, daily
 * sign-in strip and banner sits above one row per topic, and each row holds a three-column grid of
 * pets. initViews builds the header and registers for EventBus. initBundleData builds the adapter
 * and calls refresh on the list. onRefresh fetches the config on the first run (loadConfig, then
 * loadTopics), later only the topics, and the sign-in info while MainActivity holds none. The
 * adapter, load-more, and onActivityResult all share the topics list, and giftBagState from the
 * config decides the banner pages and what a banner click does.
 */
package com.sc.scpet.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.adapter.recyclerview.CommonAdapter;
import com.common.commonutils.adapter.recyclerview.ViewHolder;
import com.common.commonutils.fragment.LazyBaseFragment;
import com.common.commonutils.IntentUtils;
import com.common.commonutils.lrecyclerview.LRecyclerView;
import com.common.commonutils.model.SignEvent;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.LoginHelper;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.users.bean.PetBean;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.FileUtils;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.utils.SpUtils;
import com.common.commonutils.xbanner.MZBannerView;
import com.common.commonutils.xbanner.BannerViewHolder;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.activity.ComboActivity;
import com.sc.scpet.ui.activity.LuckyTurnTableActivity;
import com.sc.scpet.ui.activity.MainActivity;
import com.sc.scpet.ui.activity.MyPetActivity;
import com.sc.scpet.ui.activity.PetGiftBagActivity;
import com.sc.scpet.ui.activity.PetTopicActivity;
import com.sc.scpet.ui.activity.SearchActivity;
import com.sc.scpet.ui.adapter.ParadiseAdapter;
import com.sc.scpet.ui.dialog.SignDialog;
import com.sc.scpet.ui.model.ConfigRespBean;
import com.sc.scpet.ui.model.ParadiseReqBean;
import com.sc.scpet.ui.model.ParadiseRespBean;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.PetTopicRespBean;
import com.sc.scpet.ui.model.SignInfoRespBean;

import api.PayApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.listener.RefreshListener;

/**
 * Implements LoadingListener so pull-to-refresh and load-more reach this fragment, and
 * RefreshListener so SignDialog can report a finished check-in.
 */
public class ParadiseFragment extends LazyBaseFragment implements LRecyclerView.LoadingListener, RefreshListener {
    private LRecyclerView recyclerView;
    private CommonAdapter<ParadiseRespBean.DataBean> themeAdapter;
    /**
     * Topic rows backing themeAdapter: loadTopics replaces them, loadPets appends pets to the last
     * one, and onActivityResult edits pets inside them by index.
     */
    private List<ParadiseRespBean.DataBean> topics = new ArrayList<>();
    /**
     * Set on the first onRefresh so the config request runs once; later refreshes go straight to
     * loadTopics.
     */
    private boolean configRequested;

    private TextView signButton;
    private ConstraintLayout signLayout;
    private MZBannerView banner;
    /**
     * bannerReady starts true and setupBanner sets it false. onResume and onVisibleChanged restart
     * the banner only while it is false, so the banner is never started before its pages exist.
     */
    private boolean bannerReady = true, autoLoad = true;
    /**
     * Id of the topic whose name contains 全部, sent by loadPets; it stays empty until loadTopics
     * finds such a topic.
     */
    private String topicId = "";
    private View netErrorView, noDataView;
    /**
     * Read in onActivityResult; its topic position and pet position index into topics to find the
     * pet to mark as owned.
     */
    private PetBean clickPet;

    View headerView;
    private TextView tvSearch;
    /**
     * Gift bag flag from the server config or its fallback: 0 means one static banner page, any
     * other value a looping two-page banner with a gift bag entry.
     */
    private int giftBagState;

    /**
     * Fetches cfginfo. On success it stores the config on the activity and in SpUtils under
     * pet_ad_setting, then loads the topics, so on the first refresh the topics always wait for
     * the config. On a code error or exception it falls back to loadAdConfig and reports the load
     * state, but requests no topics.
     */
    private void loadConfig() {
        HttpManager.subscribe(HttpManager.createService(PayApi.class)
                .petConfig(new PetReqBean("cfginfo")), new RequestCallback<String>() {
            @Override
            public boolean onCodeError(String code, String message) {
                loadAdConfig();
                updateLoadStateWithFlag(recyclerView, topics, noDataView, netErrorView, true);
                return super.onCodeError(code, message);
            }

            @Override
            public boolean onException(String code, Throwable e) {
                loadAdConfig();
                updateLoadStateWithFlag(recyclerView, topics, noDataView, netErrorView, true);
                return super.onException(code, e);
            }

            @Override
            public void onSuccess(String data) {
                ConfigRespBean configRespBean = new Gson().fromJson(data, ConfigRespBean.class);
                ((PetBaseActivity) activity).adSetting = configRespBean;
                SpUtils.putObject("pet_ad_setting", configRespBean);
                giftBagState = configRespBean.getData().getPetgiftbag();
                // Chained after the config so giftBagState is set before setupBanner reads it.
                loadTopics();
            }
        });
    }

    /**
     * Loads the topic list; each success replaces topics as a whole and rebuilds the banner.
     */
    private void loadTopics() {
        HttpManager.subscribe(HttpManager.createService(PayApi.class).paradiseList(new ParadiseReqBean("topiclist")),
                new RequestCallback<String>() {
                    @Override
                    public boolean onCodeError(String code, String message) {
                        updateLoadStateWithFlag(recyclerView, topics, noDataView, netErrorView, true);
                        return super.onCodeError(code, message);
                    }

                    @Override
                    public boolean onException(String code, Throwable e) {
                        updateLoadStateWithFlag(recyclerView, topics, noDataView, netErrorView, true);
                        return super.onException(code, e);
                    }

                    @Override
                    public void onSuccess(String data) {
                        recyclerView.addHeaderView(headerView);
                        ParadiseRespBean respBean = new Gson().fromJson(data, ParadiseRespBean.class);
                        //全部的id
                        for (ParadiseRespBean.DataBean dataBean : respBean.getData()) {
                            String name = dataBean.getTopicname();
                            if (name.contains("全部")) {
                                topicId = dataBean.getTopicid();
                            }
                        }
                        // Clearing and refilling keeps the same list instance the adapter was
                        // built with, so notifyDataSetChanged sees the new rows.
                        topics.clear();
                        topics.addAll(respBean.getData());
                        themeAdapter.notifyDataSetChanged();
                        // The banner is rebuilt after every topic load, using giftBagState from
                        // the config or from its fallback.
                        setupBanner();
                        updateLoadState(recyclerView, respBean.getData(), noDataView, netErrorView);
                    }
                });
    }

    /**
     * Requests the next pets for topicId with pageIndex and pageSize and appends them to the last
     * topic row rather than adding a row.
     */
    private void loadPets() {
        HttpManager.subscribe(HttpManager.createService(PayApi.class).paradiseList(new ParadiseReqBean("petlist", topicId, pageIndex, pageSize)),
                new RequestCallback<String>() {
                    @Override
                    public boolean onCodeError(String code, String message) {
                        updateLoadStateWithFlag(recyclerView, topics, noDataView, netErrorView, true);
                        return super.onCodeError(code, message);
                    }

                    @Override
                    public boolean onException(String code, Throwable e) {
                        updateLoadStateWithFlag(recyclerView, topics, noDataView, netErrorView, true);
                        return super.onException(code, e);
                    }

                    @Override
                    public void onSuccess(String data) {
                        PetTopicRespBean respBean = new Gson().fromJson(data, PetTopicRespBean.class);
                        // Assumes topics is non-empty, since get(size - 1) would throw on an empty
                        // list. Example: a last row of 12 pets plus 6 returned ones gives 18.
                        topics.get(topics.size() - 1).getPetarr().addAll(respBean.getData().getPetarr());
                        themeAdapter.notifyDataSetChanged();
                        // Only the newly returned pets are passed to updateLoadState, not the
                        // whole row.
                        updateLoadState(recyclerView, respBean.getData().getPetarr(), noDataView, netErrorView);
                    }
                });
    }

    /**
     * Shows the sign-in strip. For a logged-in user it also fetches today's dailyreward info; a
     * visitor gets a strip whose tap only leads to login, and no request is sent.
     */
    private void loadSignInfo() {
        if (!UserInfoManager.getInstance().isLogined()) {
            signLayout.setVisibility(View.VISIBLE);
            signLayout.setOnClickListener(v -> {
                LoginHelper.redirectToLoginIfVisitor();
            });
            return;
        } else
            signLayout.setVisibility(View.VISIBLE);
        PetReqBean reqBean = new PetReqBean("dailyreward");
        // Same PetReqBean type as the cfginfo request, here for dailyreward with action info.
        reqBean.action = "info";
        HttpManager.subscribe(HttpManager.createService(PayApi.class).petConfig(reqBean),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        SignInfoRespBean respBean = new Gson().fromJson(data,
                                SignInfoRespBean.class);
                        ((MainActivity) activity).signInfo = respBean;
                        SpUtils.putObject("sign_info_respbean", respBean);
                        ((MainActivity) activity).refreshMineFragment();
                        // checkin 0 means not checked in yet; any other value hides the strip and
                        // widens the search bar.
                        if (respBean.getData().getCheckin() == 0) {
                            signLayout.setVisibility(View.VISIBLE);
                            //按连续签到天数决定奖励，第 6 天为神秘宠物
                            int gold;
                            // Days 1 to 5 give 15, 20, 25, 30 and 50. Day 6 gives 0, which is
                            // shown as 神秘宠物. Any other day number, 0 and 7 included, gives 10.
                            // Example: daynum 3 sets the button text to 25爱心币.
                            if (respBean.getData().getDaynum() == 1) {
                                gold = 15;
                            } else if (respBean.getData().getDaynum() == 2)
                                gold = 20;
                            else if (respBean.getData().getDaynum() == 3)
                                gold = 25;
                            else if (respBean.getData().getDaynum() == 4)
                                gold = 30;
                            else if (respBean.getData().getDaynum() == 5)
                                gold = 50;
                            else if (respBean.getData().getDaynum() == 6)
                                gold = 0;
                            else
                                gold = 10;
                            if (gold == 0)
                                signButton.setText("神秘宠物");
                            else {
                                signButton.setText(gold + "爱心币");
                            }
                            //签到的对话框
                            signButton.setOnClickListener(v -> {
                                // The dialog opens only when redirectToLoginIfVisitor returns
                                // false.
                                if (!LoginHelper.redirectToLoginIfVisitor()) {
                                    // SignDialog receives this fragment as its RefreshListener, so
                                    // onCheckedIn runs through it.
                                    new SignDialog(activity, respBean, ParadiseFragment.this).show();
                                }
                            });
                        } else {
                            adjustSearchBar();
                            signLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public static ParadiseFragment newInstance() {
        return new ParadiseFragment();
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Banner page view: page value 0 shows ic_banner1 and any other value ic_banner2; each holder
     * creates one ImageView, which onBind reuses.
     */
    public static class BannerImageHolder implements BannerViewHolder<Integer> {
        private ImageView image;

        @Override
        public View createView(Context context) {
            image = (ImageView) LayoutInflater.from(context).inflate(R.layout.banner_iv, null);
            return image;
        }

        @Override
        public void onBind(Context context, int position, Integer data) {
            if (data == 0)
                image.setBackgroundResource(R.mipmap.ic_banner1);
            else
                image.setBackgroundResource(R.mipmap.ic_banner2);
        }
    }

    /**
     * Rebuilds the banner pages from giftBagState and marks the banner as set up for the resume
     * and visibility handlers.
     */
    private void setupBanner() {
        bannerReady = false;
        banner.setBannerPageClickListener(this::onBannerClick);
        List<Integer> data = new ArrayList<>();
        // With the gift bag off there is one page, value 0, with no loop or autoplay. With it on
        // the pages are 1 then 0, so position 0 shows ic_banner2 and position 1 shows ic_banner1.
        if (giftBagState == 0) {
            data.add(0);
            banner.setCanLoop(false);
        } else {
            data.add(1);
            data.add(0);
            banner.setCanLoop(true);
        }
        banner.setPages(data, BannerImageHolder::new);
        if (giftBagState != 0) {
            banner.setDelayedTime(3 * 1000);
            banner.setDuration(1000);
            // Autoplay starts on the main thread 3 s after setup, then turns every 3 s with a 1 s
            // animation.
            AppExecutors.getInstance().postDelayedToMain(this::startBanner, 3 * 1000);
        }
    }

    /**
     * Positions follow the pages from setupBanner. With the gift bag on, position 0 opens the gift
     * bag after the login check and position 1 switches MainActivity to tab 1. With it off, the
     * single page 0 switches to tab 1.
     */
    private void onBannerClick(View view, int position) {
        if (position == 0 && giftBagState != 0) {//宠物礼包
            if (!LoginHelper.redirectToLoginIfVisitor()) {
                IntentUtils.startActivity(PetGiftBagActivity.class);
            }
        } else if (position == 1 || giftBagState == 0) {
            if (activity != null)
                ((MainActivity) activity).selectTab(1);
        }
    }

    private void startBanner() {
        banner.start();
    }

    /**
     * Pauses the banner when hidden and restarts it when shown, but only after setupBanner has
     * run; the null check covers calls made before initViews.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            if (banner != null && !bannerReady)
                banner.start();
        } else {
            if (banner != null)
                banner.pause();
        }
    }

    /**
     * Each posted SignEvent reloads the sign info on the main thread; events arrive only between
     * registration in initViews and removal in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(SignEvent event) {
        loadSignInfo();
    }

    /**
     * Redraws the strip from the signInfo kept on MainActivity, without a request. Unchecked info
     * shows it; a visitor sees it with a login tap. A logged-in user who has checked in, or who
     * has no info, gets it hidden and the wider search bar.
     */
    public void refreshSignState() {
        if (activity instanceof MainActivity) {
            if (((MainActivity) activity).signInfo != null && ((MainActivity) activity).signInfo.getData().getCheckin() == 0) {
                signLayout.setVisibility(View.VISIBLE);
            } else {
                if (!UserInfoManager.getInstance().isLogined()) {
                    signLayout.setVisibility(View.VISIBLE);
                    signLayout.setOnClickListener(v -> {
                        LoginHelper.redirectToLoginIfVisitor();
                    });
                    return;
                } else {
                    adjustSearchBar();
                    signLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    protected void initBundleData(Bundle bundle) {
        // Each topic row holds its own RecyclerView: the grid manager is set once per created
        // holder, and a fresh ParadiseAdapter on every bind.
        themeAdapter = new CommonAdapter<ParadiseRespBean.DataBean>(activity, R.layout.item_paradise_theme, topics) {
            @Override
            public void onViewHolderCreated(ViewHolder holder) {
                super.onViewHolderCreated(holder);
                // Three pets per grid row; auto-measure lets the nested list size itself to its
                // content inside the outer list.
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3);
                layoutManager.setAutoMeasureEnabled(true);
                ((RecyclerView) holder.getView(R.id.rcv)).setLayoutManager(layoutManager);
            }

            @Override
            protected void convert(ViewHolder holder, ParadiseRespBean.DataBean dataBean, int position) {
                // Adapter position minus 2 gives the combo index: position 2 is seq 0, position 3
                // is seq 1, position 4 is seq 2.
                int seq = position - 2;
                holder.setText(R.id.tv_name, dataBean.getTopicname());
                holder.setOnClickListener(R.id.tv_more, v -> {
                    // Uses the position at bind time: 2, 3 and 4 pick ic_own_bg, ic_own_bg2 and
                    // ic_own_bg3, and any other position picks ic_own_bg4.
                    int bgResId = position == 2 ? R.mipmap.ic_own_bg : position == 3 ? R.mipmap.ic_own_bg2 : position == 4 ? R.mipmap.ic_own_bg3 : R.mipmap.ic_own_bg4;
                    PetTopicActivity.startTopic(dataBean.getTopicid(), dataBean.getTopicname(), bgResId);
                });
                holder.getView(R.id.tv_more).setVisibility(View.VISIBLE);
                ((RecyclerView) holder.getView(R.id.rcv)).setAdapter(new ParadiseAdapter(dataBean.getPetarr(), seq));
                // The 全部 topic never shows a combo image and gets a plain rectangle. Other topics
                // get the themed background and combo entry only when the splash setting's canshow
                // is 1.
                if (!dataBean.getTopicname().contains("全部")) {
                    if (((MainActivity) activity).adSetting != null && ((MainActivity) activity).adSetting.getData().getAdv().getSplash().getCanshow() == 1) {
                        holder.setBackgroundRes(R.id.cl_root, R.mipmap.ic_pet_theme_bg);
                        holder.getView(R.id.iv_combo).setVisibility(View.VISIBLE);
                        int type = 0;
                        // seq 0, 1 and 2 set combo images 1 to 3 and ComboActivity types 1 to 3. A
                        // larger seq leaves type 0 and sets no image, so a recycled view keeps its
                        // previous image.
                        if (seq == 0) {
                            ((ImageView) holder.getView(R.id.iv_combo)).setImageResource(R.mipmap.ic_combo1);
                            type = 1;
                        } else if (seq == 1) {
                            ((ImageView) holder.getView(R.id.iv_combo)).setImageResource(R.mipmap.ic_combo2);
                            type = 2;
                        } else if (seq == 2) {
                            ((ImageView) holder.getView(R.id.iv_combo)).setImageResource(R.mipmap.ic_combo3);
                            type = 3;
                        }
                        // Copied to an effectively final local so the click lambda can capture it.
                        int finalType = type;
                        holder.getView(R.id.iv_combo).setOnClickListener(v -> ComboActivity.launch(finalType));
                    } else {
                        holder.getView(R.id.iv_combo).setVisibility(View.GONE);
                    }
                } else {
                    holder.getView(R.id.iv_combo).setVisibility(View.GONE);
                    holder.setBackgroundRes(R.id.cl_root, R.drawable.shape_rect_fff8ec_10);
                }
            }
        };
        // Pull-to-refresh and load-more both come back to this fragment through
        // setLoadingListener.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The header was inflated with no parent, so it had no layout params; it is given full
        // width and content height here.
        headerView.setLayoutParams(layoutParams);
        recyclerView.setAdapter(themeAdapter);
        // Starts the first load; the layout manager, listener and adapter must be set before this
        // call.
        recyclerView.refresh();
    }

    @Override
    protected void initViews(Bundle bundle) {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        findView(R.id.ll_root).setPadding(0, 0, 0, 0);
        recyclerView = findView(R.id.rcv);
        noDataView = findView(R.id.view_no_data);
        netErrorView = findView(R.id.view_net_exception);
        // Inflated without a parent; it joins the list only when loadTopics succeeds.
        headerView = LayoutInflater.from(activity).inflate(R.layout.head_home, null);
        ImageView ivLuckyTurntable = headerView.findViewById(R.id.iv_lucky_turntable);
        ImageView ivMyPet = headerView.findViewById(R.id.iv_my_pet);
        tvSearch = headerView.findViewById(R.id.tv_search);
        signButton = headerView.findViewById(R.id.tv_sign);
        signLayout = headerView.findViewById(R.id.cl_sign);
        banner = headerView.findViewById(R.id.banner);
        tvSearch.setOnClickListener(v -> {
            IntentUtils.startActivity(SearchActivity.class);
        });
        ivLuckyTurntable.setOnClickListener(v -> {
            if (!LoginHelper.redirectToLoginIfVisitor()) {
                IntentUtils.startActivity(LuckyTurnTableActivity.class);
            }
        });
        ivMyPet.setOnClickListener(v -> {
            if (!LoginHelper.redirectToLoginIfVisitor()) {
                IntentUtils.startActivity(MyPetActivity.class);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_list;
    }

    /**
     * Resets pageIndex to 1. It fetches the sign info only while MainActivity has none, and the
     * config only on the first refresh.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        if (((MainActivity) activity).signInfo == null)
            loadSignInfo();
        if (!configRequested) {
            configRequested = true;
            loadConfig();
        } else {
            loadTopics();
        }
    }

    /**
     * The next index is the last topic's current pet count plus one, so 20 pets gives 21; it
     * counts pets, not pages, and needs at least one topic.
     */
    @Override
    public void onLoadMore() {
        pageIndex = topics.get(topics.size() - 1).getPetarr().size() + 1;
        loadPets();
    }

    /**
     * Fallback when the config request fails: the last cached config from SpUtils, or else
     * Default_Ad_Settings.json from assets, which is then cached so later failures reuse it.
     */
    private void loadAdConfig() {
        ConfigRespBean configRespBean = (ConfigRespBean) SpUtils.getObject("pet_ad_setting");
        if (configRespBean == null) {
            String str = FileUtils.readAssetText(activity, "Default_Ad_Settings.json");
            configRespBean = new Gson().fromJson(str, ConfigRespBean.class);
            SpUtils.putObject("pet_ad_setting", configRespBean);
        }
        ((PetBaseActivity) activity).adSetting = configRespBean;
        giftBagState = configRespBean.getData().getPetgiftbag();
    }

    /**
     * Called through RefreshListener after a check-in; it hides the strip and widens the search
     * bar as an already-checked-in response does.
     */
    @Override
    public void onCheckedIn() {
        adjustSearchBar();
        signLayout.setVisibility(View.GONE);
    }

    /**
     * Width 0 with left and right tied to the parent spans the full width minus 10 dp margins, at
     * 32 dp high and 35 dp below the parent top. setLayoutParams replaces the earlier params, so
     * only these constraints remain.
     */
    private void adjustSearchBar() {
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0,
                ScreenUtils.dp2px(32));
        lp.leftMargin = ScreenUtils.dp2px(10);
        lp.rightMargin = ScreenUtils.dp2px(10);
        lp.topMargin = ScreenUtils.dp2px(35);
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        tvSearch.setLayoutParams(lp);
    }

    /**
     * Restarts the banner on resume once setupBanner has run; onPause pauses it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (banner != null && !bannerReady)
            banner.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null)
            banner.pause();
    }

    /**
     * requestCode 1 with resultCode -1 (Activity.RESULT_OK) marks the pet at clickPet's topic and
     * pet positions as owned. Any exception, such as a null clickPet or an index out of range, is
     * printed and the result dropped, and no adapter refresh follows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == -1) {
            try {
                topics.get(clickPet.getTopicPos()).getPetarr().get(clickPet.getPos()).setOwn(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters from EventBus, matching the registration in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
