/*
 * Runs a lucky-draw wheel. Each resume fetches turntable info: a "&"-separated list of coin costs,
 * the index of the next coin draw and the free-draw count. A spin starts from the wheel's start
 * button, or from turntableText, which clicks that button. spin() sends a "free" or "coin" lottery
 * request, stores the prize and turns the wheel to the position the server chose. onRotateEnd then
 * shows a dialog for the prize type and updates the labels. The spinning flag blocks a second
 * request until the wheel stops or the request fails. updateFreeCountView shows either the free
 * draws left or the cost of the next coin draw.
 */
package com.sc.scpet.ui.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.users.bean.PetBean;
import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.dialog.AdDialog;
import com.sc.scpet.ui.dialog.ChipDialog;
import com.sc.scpet.ui.dialog.GetPetAlreadyHasDialog;
import com.sc.scpet.ui.dialog.ExchangeSuccessDialog;
import com.sc.scpet.ui.dialog.MagicBoxAdoptDialog;
import com.sc.scpet.ui.dialog.CoinNeedChargeDialog;
import com.sc.scpet.ui.model.AddLotteryCountRespBean;
import com.sc.scpet.ui.model.LotteryRespBean;
import com.sc.scpet.ui.model.ParadiseReqBean;
import com.sc.scpet.ui.model.TurntableInfoRespBean;
import com.sc.scpet.widget.turntable.LuckyTurntableView;
import com.umeng.analytics.MobclickAgent;

import api.PayApi;

import listener.LotteryCountListener;

public class LuckyTurnTableActivity extends PetBaseActivity implements LotteryCountListener {

    private LuckyTurntableView turntableView;
    private TextView todayBalanceText;
    private TextView turntableText;
    private TextView coinText;
    private Button spinButton;
    /**
     * Index into expendCoins of the next coin draw's cost; it is clamped to the last entry in
     * updateFreeCountView.
     */
    private int coinLotteryCount;
    private String lotteryNum;
    private String lotteryTxt;
    /**
     * Free draws left. Any positive value skips the coin balance check in spin.
     */
    private int freeCount;
    /**
     * Empty until turntable info arrives, and an empty array is treated as "costs not loaded",
     * which triggers a refetch.
     */
    private String[] expendCoins = new String[0];
    /**
     * Free count returned by the last spin, applied in onRotateEnd so the label changes only after
     * the wheel stops.
     */
    private int lotteryCount;
    /**
     * Prize type from the last spin, which selects the dialog in onRotateEnd: 1 chip, 2 ad, 3 pet,
     * 4 exchange.
     */
    private int lotteryType;
    private PetBean lotteryPet;
    private String petPicUrl;
    /**
     * Set when a spin request is sent and cleared when the wheel stops or the request fails, so a
     * second spin is refused in between.
     */
    private boolean spinning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lucky_turntable);

        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume so costs and free count pick up changes made on other screens.
        requestTurntableInfo();
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createCloseAction(), "");
    }

    private void initViews() {
        turntableView = findViewById(R.id.ltv);
        todayBalanceText = findViewById(R.id.tv_today_balance);
        turntableText = findViewById(R.id.tv_turntable);
        coinText = findViewById(R.id.tv_coin);
        spinButton = findViewById(R.id.bt);
        spinButton.setOnClickListener(this::onSpinButtonClick);
    }

    private void initListeners() {
        turntableText.setOnClickListener(this::onTurntableTextClick);

        turntableView.setRotateListener(new com.sc.scpet.widget.turntable.TurntableRotateListener() {
            @Override
            public void onRotating(ValueAnimator animation) {

            }

            @Override
            public void onRotateEnd(int index, String prize) {
                spinning = false;
                LogUtils.logError("lotteryType=" + lotteryType);
                if (lotteryType == 1) {
                    new ChipDialog(LuckyTurnTableActivity.this, lotteryNum, petPicUrl).show();
                } else if (lotteryType == 2) {
                    new AdDialog(LuckyTurnTableActivity.this).show();
                } else if (lotteryType == 3) { //猫咪
                    // A pet with isrepeat 1 opens GetPetAlreadyHasDialog with its id, picture and
                    // sell coin; any other value opens the adopt dialog.
                    if (lotteryPet.getIsrepeat() == 1) {
                        new GetPetAlreadyHasDialog(LuckyTurnTableActivity.this,
                                lotteryPet.getPetid(), lotteryPet.getSmallpicurl(),
                                lotteryPet.getSellcoin()).show();
                    } else {
                        new MagicBoxAdoptDialog(LuckyTurnTableActivity.this, lotteryPet).show();
                    }
                } else if (lotteryType == 4) {
                    new ExchangeSuccessDialog(LuckyTurnTableActivity.this, lotteryNum).show();
                }

                // Applies the count saved from the spin response, which may also recompute the
                // cost label.
                updateFreeCountView(lotteryCount);
            }

            @Override
            public void onStartClick(ImageView startBtn) {
                if (spinning) {
                    ToastUtils.show("正在抽奖中");
                } else {
                    spin();
                }

            }
        });

        // Shows the coin balance stored in UserInfoManager; later spins refresh it.
        coinText.setText(UserInfoManager.getCoin2());
    }

    private void onSpinButtonClick(View v) {
        // Asks the server for an extra draw; the returned count goes through updateFreeCountView.
        requestAddLotteryCount();
    }

    private void onTurntableTextClick(View v) {
        // Going through the wheel's own button means the spinning guard in onStartClick also
        // covers this path.
        turntableView.startButton.performClick();
    }

    private void spin() {
        MobclickAgent.onEvent(this, "LUCKY_DRAW", "LUCKY_DRAW");
        // With no free draws and no costs loaded yet, the info is fetched instead of spinning.
        if (freeCount <= 0 && expendCoins.length == 0) {
            requestTurntableInfo();
            return;
        }
        // With no free draws, the balance must cover the current cost. For example, balance "50",
        // costs {"10","20"} and index 1 give 50 >= 20, so the spin runs; a lower balance opens the
        // recharge dialog.
        if (freeCount > 0 || (Integer.parseInt(UserInfoManager.getCoin2()) >= Integer.parseInt(expendCoins[coinLotteryCount]))) {
            spinning = true;
            ParadiseReqBean reqBean = new ParadiseReqBean("lottery");
            reqBean.action = freeCount == 0 ? "coin" : "free";

            HttpManager.subscribeWithProgress(this,
                    HttpManager.createService(PayApi.class).requestParadise(reqBean),
                    new RequestCallback<String>() {
                        @Override
                        public boolean onCodeError(String code, String msg) {
                            // Both failure paths clear the flag so the user can spin again.
                            spinning = false;
                            return super.onCodeError(code, msg);
                        }

                        @Override
                        public boolean onException(String code, Throwable throwable) {
                            spinning = false;
                            return super.onException(code, throwable);
                        }

                        @Override
                        public void onSuccess(String s) {
                            LotteryRespBean respBean =
                                    new Gson().fromJson(s, LotteryRespBean.class);
                            lotteryNum = respBean.getData().getLottery().getNum();
                            lotteryTxt = respBean.getData().getLottery().getTxt();
                            lotteryType = respBean.getData().getLottery().getType();
                            if (lotteryType == 1) {
                                petPicUrl = respBean.getData().getLottery().getPet().getSmallpicurl();
                            } else if (lotteryType == 3) {
                                lotteryPet = respBean.getData().getLottery().getPet();
                            }
                            // The wheel stops at the position the server chose, and the result
                            // dialogs follow in onRotateEnd.
                            turntableView.startRotate(Integer.parseInt(respBean.getData().getLottery().getPos()));

                            UserInfoManager.setCoin2(respBean.getData().getCoin());

                            coinLotteryCount = respBean.getData().getCoinlotterycount();

                            // For type 4 on a coin draw, the shown balance is reduced locally by
                            // the cost at the new count minus one, clamped to the last entry. For
                            // example, shown "100", costs {"10","20","30"} and count 2 give 80,
                            // while count 5 clamps to index 2 and gives 70.
                            if (lotteryType == 4) {
                                if (freeCount <= 0) {
                                    int index = coinLotteryCount - 1;
                                    if (index >= expendCoins.length) {
                                        index = expendCoins.length - 1;
                                    }

                                    coinText.setText(String.valueOf(Integer.parseInt(coinText.getText().toString()) - Integer.parseInt(expendCoins[index])));
                                }
                            } else {
                                // Every other type shows the balance just stored in
                                // UserInfoManager.
                                refreshCoinBalance();
                            }

                            lotteryCount = respBean.getData().getLotterycount();

                        }
                    });
        } else {
            new CoinNeedChargeDialog(this).show();
        }
    }

    private void requestTurntableInfo() {
        HttpManager.subscribeWithProgress(this,
                HttpManager.createService(PayApi.class).requestParadise(new ParadiseReqBean("turntable")),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        TurntableInfoRespBean respBean =
                                new Gson().fromJson(s, TurntableInfoRespBean.class);
                        coinLotteryCount = respBean.getData().getCoinlotterycount();
                        // For example, "10&20&30" becomes three costs, one per successive coin
                        // draw.
                        expendCoins = respBean.getData().getExpendcoin().split("&");

                        updateFreeCountView(respBean.getData().getLotterycount());
                    }
                });
    }

    public void refreshCoinBalance() {
        coinText.setText(UserInfoManager.getCoin2());
    }

    private void requestAddLotteryCount() {
        HttpManager.subscribeWithProgress(this,
                HttpManager.createService(PayApi.class).requestParadise(new ParadiseReqBean("lotterycount", "add")),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        AddLotteryCountRespBean addLotteryCountRespBean =
                                new Gson().fromJson(s, AddLotteryCountRespBean.class);
                        updateFreeCountView(addLotteryCountRespBean.getData().getLotterycount());
                    }
                });
    }

    @Override
    public void onLotteryCountChanged(AddLotteryCountRespBean addLotteryCountRespBean) {
        updateFreeCountView(addLotteryCountRespBean.getData().getLotterycount());
    }

    /**
     * A positive count shows the free draws left. Otherwise, if costs are not loaded, they are
     * fetched, and that fetch calls back here; if they are loaded, the cost at coinLotteryCount is
     * shown. For example, costs {"10","20"} with index 3 clamp to index 1 and show "20".
     */
    private void updateFreeCountView(int count) {
        freeCount = count;

        if (count > 0) {
            turntableText.setText("立即\n抽奖");
            todayBalanceText.setVisibility(View.VISIBLE);
            todayBalanceText.setText(String.format("今日免费%d次", count));
        } else {
            if (expendCoins.length == 0) {
                requestTurntableInfo();
            } else {
                if (coinLotteryCount >= expendCoins.length) {
                    coinLotteryCount = expendCoins.length - 1;
                }
                turntableText.setText(expendCoins[coinLotteryCount] + "\n爱心币");
                todayBalanceText.setVisibility(View.GONE);
            }
        }
    }

}
