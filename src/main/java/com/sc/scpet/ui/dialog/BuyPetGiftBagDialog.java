/*
 * Bottom-sheet dialog for paying for a gift bag. The user picks WeChat or Alipay, and confirm
 * sends a buypetgiftbag request with the bag type and selected pet ids, keeping the returned order
 * id in orderId. The WeChat path passes the returned signed fields to the WeChat app and waits for
 * a PayEvent on EventBus. The Alipay path decodes the order string, runs PayTask on a disk-IO
 * thread and sends the result back through a WeakHandler. Both paths end in queryOrderStatus,
 * whose success notifies the host activity and dismisses the dialog.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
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
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.utils.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.tools.PayResult;
import com.sc.scpet.tools.WeakHandler;
import com.sc.scpet.ui.activity.ComboActivity;
import com.sc.scpet.ui.activity.PetGiftBagActivity;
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

/**
 * 支付界面弹框
 */
public class BuyPetGiftBagDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener, WeakHandler.MessageListener {


    private static final int MSG_PAY_RESULT = 0x1111;
    private TextView wechatButton, alipayButton;
    private TextView confirmButton;
    private int paymentType = 1;//1微信支付  2支付宝
    /**
     * These come from the bundle built in show(); price is only displayed, while bagType and
     * buyPetIds go into the order request.
     */
    private int bagType;
    private String buyPetIds;
    private String price;
    /**
     * Carries the Alipay result from the worker thread to handleMsg.
     */
    private WeakHandler payHandler;
    private TextView sumText;
    private IWXAPI wxApi;


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_wechat) {
            selectWechat();
        } else if (viewId == R.id.tv_alipay) {
            selectAlipay();
        } else if (viewId == R.id.tv_confirm) {
            submitPayment();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.dialog_pay, null);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(rootView);
        bindViews(rootView);
        // Arguments are expected to come from show(); without them getArguments() returns null.
        bagType = getArguments().getInt("bagType");
        price = getArguments().getString("price");
        buyPetIds = getArguments().getString("buyPetIds");
        payHandler = new WeakHandler(this);
        setDialogHeight(ScreenUtils.dp2px(205.0F));
        bindListeners();
        // Paired with the unregister in onDestroy, so PayEvents reach this instance only while it
        // is alive.
        EventBus.getDefault().register(this);
        sumText.setText(String.format("¥%s", price));
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void bindViews(View view) {
        wechatButton = view.findViewById(R.id.tv_wechat);
        alipayButton = view.findViewById(R.id.tv_alipay);
        confirmButton = view.findViewById(R.id.tv_confirm);
        sumText = view.findViewById(R.id.tv_sum);
    }

    private void bindListeners() {
        wechatButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    private void selectWechat() {
        // Selecting a method only changes paymentType and the check icons; nothing is sent until
        // confirm is pressed.
        paymentType = 1;
        wechatButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_wechat), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_checked), null);
        alipayButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_alipay), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_nor), null);
    }

    private void selectAlipay() {
        paymentType = 2;
        wechatButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_wechat), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_nor), null);
        alipayButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_alipay), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_checked), null);
    }

    /**
     * 微信支付
     */
    private void payWithWechat() {

        // A fragment with no activity cannot create the WeChat API, so the click is dropped.
        if (getActivity() == null) {
            return;
        }
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReqBean payReqBean = new PayReqBean("buypetgiftbag");
        // paymentType is 1 on this path, and the reply is parsed as a WeChat prepay response.
        payReqBean.payment = paymentType;
        payReqBean.bagtype = bagType;
        payReqBean.selectpets = buyPetIds;
        HttpManager.subscribeWithProgress(getActivity(), HttpManager.createService(PayApi.class).request(payReqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                WxPayRespBean respBean = new Gson().fromJson(response, WxPayRespBean.class);
                // Kept for queryOrderStatus, which onPayEvent starts once a PayEvent arrives.
                orderId = respBean.getData().getOrderid();
                if (getActivity() == null) {
                    return;
                }
                if (AppUtils.isWeChatInstalled(getActivity())) {
                    PayReq req = new PayReq();
                    req.appId = respBean.getData().getResponse().getAppid();
                    req.partnerId = respBean.getData().getResponse().getPartnerid();
                    req.prepayId = respBean.getData().getResponse().getPrepayid();
                    req.nonceStr = respBean.getData().getResponse().getNoncestr();
                    // The request takes the timestamp as a string, so the numeric value is
                    // converted.
                    req.timeStamp = String.valueOf(respBean.getData().getResponse().getTimestamp());
                    req.packageValue = respBean.getData().getResponse().getPackageValue();
                    req.sign = respBean.getData().getResponse().getSign();
                    req.extData = "";
                    // sendReq hands off to WeChat, and from here this dialog waits for a PayEvent
                    // before it queries the order.
                    wxApi.sendReq(req);
                } else {
                    ToastUtils.show("请先安装微信");
                }
            }
        });
    }


    /**
     * 支付宝支付
     */
    private void payWithAlipay() {
        PayReqBean payReqBean = new PayReqBean("buypetgiftbag");
        payReqBean.payment = paymentType;
        payReqBean.bagtype = bagType;
        payReqBean.selectpets = buyPetIds;
        HttpManager.subscribeWithProgress(getActivity(), HttpManager.createService(PayApi.class).request(payReqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                PayAlipayRespBean alipayRespBean = new Gson().fromJson(response, PayAlipayRespBean.class);
                // The order string arrives Base64-encoded and is replaced in the bean by its
                // decoded text before PayTask reads it.
                alipayRespBean.getData().setResponse(new String(Base64Util.decodeBase64(alipayRespBean.getData().getResponse())));
                orderId = alipayRespBean.getData().getOrderid();
                // payV2 blocks until the Alipay flow ends, so it runs off the main thread.
                AppExecutors.getInstance().executeOnDiskIO(() -> runAlipayPay(alipayRespBean));
            }
        });
    }

    /**
     * 支付宝支付业务
     */
    private void runAlipayPay(PayAlipayRespBean payAlipayRespBean) {
        // The returned map holds the result fields that PayResult parses in handleMsg.
        Map<String, String> result = new PayTask(getActivity()).payV2(payAlipayRespBean.getData().getResponse(), true);
        Log.e("msp", result.toString());
        Message msg = new Message();
        msg.what = MSG_PAY_RESULT;
        msg.obj = result;
        // Sending the result through payHandler means handleMsg, not this worker thread, reacts to
        // it.
        payHandler.sendMessage(msg);
    }

    private void submitPayment() {
        // Only 1 and 2 are ever set by the selectors, and any other value does nothing.
        if (paymentType == 1) {
            payWithWechat();
        } else if (paymentType == 2) {
            payWithAlipay();
        }
    }

    public static BuyPetGiftBagDialog show(int bagType, String price, String buyPetIds) {
        BuyPetGiftBagDialog payDialog = new BuyPetGiftBagDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("bagType", bagType);
        bundle.putString("price", price);
        bundle.putString("buyPetIds", buyPetIds);
        payDialog.setArguments(bundle);
        // The dialog is added to the activity on top of the stack, and the cast requires that
        // activity to be a FragmentActivity.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        ((FragmentActivity) topActivity).getSupportFragmentManager().beginTransaction().add(payDialog, "PayDialog").commitAllowingStateLoss();
        return payDialog;
    }

    /**
     * Stays empty until a pay request succeeds, and queryOrderStatus sends it as it is.
     */
    private String orderId = "";


    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_PAY_RESULT) {
            // msg.obj is the map posted by runAlipayPay, so this unchecked cast matches what was
            // sent.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            payResult.parseResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                queryOrderStatus();

            } else {
                // Any other status shows PayResult's memo text and leaves the dialog open.
                ToastUtils.show(payResult.getMemo());
            }
        }

    }

    private void queryOrderStatus() {
        PayReqBean payReqBean = new PayReqBean("orderquery");
        // Sends the order id from the last pay request together with the current paymentType.
        payReqBean.orderid = orderId;
        payReqBean.payment = paymentType;
        HttpManager.subscribeWithProgress(getActivity(), HttpManager.createService(PayApi.class).request(payReqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Only these two host activities get a success callback; with any other host the
                // dialog simply dismisses.
                if (getActivity() instanceof PetGiftBagActivity) {
                    ((PetGiftBagActivity) getActivity()).onBuySuccess();
                } else if (getActivity() instanceof ComboActivity) {
                    ((ComboActivity) getActivity()).showSuccessAndFinish();
                }
                // Dismissal tolerates state loss because this network callback can arrive after
                // the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        queryOrderStatus();
    }
}
