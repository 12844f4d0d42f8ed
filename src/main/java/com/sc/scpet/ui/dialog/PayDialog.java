/*
 * Shows a bottom sheet where the user picks WeChat Pay or Alipay for a coin top-up, creates the
 * order on the server and hands it to the chosen payment SDK. The Alipay result comes back on a
 * background thread and reaches handleMsg through the handler. The WeChat result arrives later as
 * a PayEvent on the EventBus. Both paths end in queryOrder, which asks the server about the order,
 * refreshes the host's balance and closes the sheet. orderId and payment are shared state: each
 * order response overwrites orderId, and queryOrder reads both fields at the moment it runs.
 */
package com.sc.scpet.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.common.commonutils.activity.ActivityStack;
import com.common.commonutils.cipher.Base64Util;
import com.common.commonutils.fragment.BaseBottomSheetDialogFragment;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.AppUtils;
import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.utils.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.tools.PayResult;
import com.sc.scpet.tools.WeakHandler;
import com.sc.scpet.ui.activity.ChargeCoinActivity;
import com.sc.scpet.ui.model.PayAlipayRespBean;
import com.sc.scpet.ui.model.PayEvent;
import com.sc.scpet.ui.model.PayReqBean;
import com.sc.scpet.ui.model.WxPayRespBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import api.PayApi;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener, WeakHandler.MessageListener {
    private TextView wechatView;
    private TextView alipayView;
    private TextView confirmView;
    private TextView sumView;
    /**
     * Message code that marks the Alipay result in handleMsg; messages with other codes are
     * ignored there.
     */
    private static final int MSG_PAY_RESULT = 0x1111;
    private WeakHandler handler;
    private int payment = 1;//1微信，2支付宝
    private int coinType;//充值金额
    /**
     * Set from each order response before the SDK is called, so a later queryOrder asks about the
     * latest order; stays empty until an order request succeeds.
     */
    private String orderId = "";
    /**
     * Created anew on every WeChat attempt and kept so the success callback can send the request
     * through it.
     */
    private IWXAPI wxApi;

    public PayDialog() {
    }

    /**
     * Alipay path: asks the server for a "topup" order with the chosen payment type and coin
     * amount, then starts the Alipay SDK with the returned order string.
     */
    private void submitOrder() {
        PayReqBean payReqBean = new PayReqBean("topup");
        payReqBean.payment = payment;
        payReqBean.topuptype = coinType;
        HttpManager.subscribeWithProgress(getActivity(), HttpManager.createService(PayApi.class).request(payReqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                PayAlipayRespBean respBean = new Gson().fromJson(response, PayAlipayRespBean.class);
                // The server sends the order string Base64-encoded; it is decoded in place so
                // payAlipay can pass it to the SDK unchanged.
                respBean.getData().setResponse(new String(Base64Util.decodeBase64(respBean.getData().getResponse())));
                orderId = respBean.getData().getOrderid();
                // payV2 blocks until the Alipay flow ends, so it runs on the disk IO executor
                // rather than the main thread.
                AppExecutors.getInstance().executeOnDiskIO(() -> payAlipay(respBean));
            }

            // Runs off the main thread, so the result map is posted through the handler and
            // handleMsg does the follow-up work on the handler's thread; the second payV2 argument
            // asks the SDK to show its loading UI.
            private void payAlipay(PayAlipayRespBean respBean) {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(respBean.getData().getResponse(), true);
                Log.e("msp", result.toString());
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Records Alipay as the choice and swaps the right-hand drawables so only the Alipay row shows
     * the checked icon; the left logos are set again unchanged.
     */
    private void selectAlipay() {
        payment = 2;
        wechatView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_wechat), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_nor), null);
        alipayView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_alipay), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_checked), null);
    }

    /**
     * A payment value other than 1 or 2 does nothing; the field starts at 1, so confirming without
     * a choice pays with WeChat.
     */
    private void onConfirm() {
        if (payment == 1) {
            payWithWechat();
        } else if (payment == 2) {
            submitOrder();
        }
    }

    private void bindListeners() {
        wechatView.setOnClickListener(this);
        alipayView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void initViews(View view) {
        wechatView = view.findViewById(R.id.tv_wechat);
        alipayView = view.findViewById(R.id.tv_alipay);
        confirmView = view.findViewById(R.id.tv_confirm);
        sumView = view.findViewById(R.id.tv_sum);
    }

    /**
     * Puts the coin amount in the arguments and adds the sheet to the top activity's fragment
     * manager under the tag "PayDialog", so callers need not show it themselves. The top activity
     * must be a FragmentActivity for the cast to succeed, and commitAllowingStateLoss lets the add
     * go through after the activity has saved its state.
     */
    public static PayDialog newInstance(int coinType) {
        PayDialog fragment = new PayDialog();
        Bundle args = new Bundle();
        args.putInt("coinType", coinType);
        fragment.setArguments(args);
        ((FragmentActivity) ActivityStack.getInstance().getTopActivity()).getSupportFragmentManager().beginTransaction().add(fragment, "PayDialog").commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Asks the server about orderId with the current payment type; only the success callback acts,
     * refreshing the balance when the host is ChargeCoinActivity and then dismissing the sheet
     * whatever the response holds.
     */
    private void queryOrder() {
        PayReqBean payReqBean = new PayReqBean("orderquery");
        payReqBean.orderid = orderId;
        payReqBean.payment = payment;
        HttpManager.subscribeWithProgress(getActivity(), HttpManager.createService(PayApi.class).request(payReqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (getActivity() instanceof ChargeCoinActivity) {
                    ((ChargeCoinActivity) getActivity()).refreshBalance();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Mirror of selectAlipay: marks WeChat as chosen and moves the checked icon to its row.
     */
    private void selectWechat() {
        payment = 1;
        wechatView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_wechat), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_checked), null);
        alipayView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_alipay), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_nor), null);
    }

    /**
     * WeChat path: registers the app with the WeChat SDK, requests a "topup" order, and on success
     * fills a PayReq from the server's signed fields and sends it to WeChat. Returns early when
     * the fragment is detached, because the SDK needs an activity context.
     */
    private void payWithWechat() {
        if (getActivity() == null) {
            return;
        }
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");

        PayReqBean payReqBean = new PayReqBean("topup");
        payReqBean.payment = payment;
        payReqBean.topuptype = coinType;
        HttpManager.subscribeWithProgress(getActivity(), HttpManager.createService(PayApi.class).request(payReqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                WxPayRespBean respBean = new Gson().fromJson(response, WxPayRespBean.class);
                orderId = respBean.getData().getOrderid();
                // The callback can run after the sheet is detached; orderId is already stored, but
                // without an activity WeChat is not launched.
                if (getActivity() == null) {
                    return;
                }
                if (AppUtils.isWeChatInstalled(getActivity())) {
                    PayReq req = new PayReq();
                    req.appId = respBean.getData().getResponse().getAppid();
                    req.partnerId = respBean.getData().getResponse().getPartnerid();
                    req.prepayId = respBean.getData().getResponse().getPrepayid();
                    req.nonceStr = respBean.getData().getResponse().getNoncestr();
                    // PayReq takes the timestamp as a string, so a numeric value of 42 becomes
                    // "42".
                    req.timeStamp = String.valueOf(respBean.getData().getResponse().getTimestamp());
                    req.packageValue = respBean.getData().getResponse().getPackageValue();
                    req.sign = respBean.getData().getResponse().getSign();
                    req.extData = "";
                    wxApi.sendReq(req);
                } else {
                    // Without WeChat installed, no request is sent and only a toast asks the user
                    // to install it.
                    ToastUtils.showToast("请先安装微信");
                }
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_PAY_RESULT) {
            @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.parseResult();

            String resultStatus = payResult.getResultStatus();
            // Only the status string "9000" leads to queryOrder; any other status, including a
            // missing one, shows the SDK's memo text instead.
            if (TextUtils.equals(resultStatus, "9000")) {
                queryOrder();
            } else {
                ToastUtils.showToast(payResult.getMemo());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three ids handled here are the views bound in bindListeners.
        switch (v.getId()) {
            case R.id.tv_wechat:
                selectWechat();
                break;
            case R.id.tv_alipay:
                selectAlipay();
                break;
            case R.id.tv_confirm:
                onConfirm();
                break;
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // rootView must be inflated before initViews runs, because every view field is looked up
        // inside it.
        rootView = View.inflate(getContext(), R.layout.dialog_pay, null);
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        bottomSheetDialog.setContentView(rootView);

        initViews(rootView);

        // Defaults to 0 when the argument is missing; the same value is sent as topuptype and
        // shown as the amount.
        coinType = getArguments().getInt("coinType", 0);
        // Must exist before an Alipay result is posted, since payAlipay sends through it.
        handler = new WeakHandler(this);
        setDialogHeight(ScreenUtils.dp2px(205.0F));
        bindListeners();
        // Paired with unregister in onDestroy; while registered, every PayEvent posted on the
        // default bus reaches onPayEvent.
        EventBus.getDefault().register(this);
        // With coinType 30 the label reads "¥30".
        sumView.setText(String.format("¥%d", coinType));
        return bottomSheetDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logError("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logError("onResume");
    }

    /**
     * Handles the WeChat result event on the main thread by querying the order in orderId; the
     * event's own contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent payEvent) {
        queryOrder();
    }
}
