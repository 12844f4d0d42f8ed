/*
 * Shows a bottom sheet for buying a pet with WeChat Pay or Alipay, creates a "buypet" order on the
 * server and hands it to the chosen payment SDK. The pet id, price and name come in through the
 * fragment arguments. The Alipay result travels from a background thread through the handler to
 * handleMsg. The WeChat result arrives as a PayEvent on the EventBus. Both end in queryOrder,
 * which asks the server about orderId, lets a VipActivity host finish with a result and closes the
 * sheet. orderId and payment are shared state read by queryOrder when it runs.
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
import com.sc.scpet.ui.activity.VipActivity;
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

public class PayPetDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener, WeakHandler.MessageListener {
    private TextView wechatView;
    private TextView alipayView;
    private TextView confirmView;
    private TextView sumView, petNameView;
    /**
     * Message code that handleMsg uses to recognise the Alipay result.
     */
    private static final int MSG_PAY_RESULT = 0x1111;
    private WeakHandler handler;
    private int payment = 1;//1微信，2支付宝
    /**
     * Kept as the caller's string and shown as is, with no numeric parsing.
     */
    private String price;//支付金额
    private String petId, petName;
    /**
     * Overwritten by each order response before the SDK starts, so queryOrder refers to the most
     * recent order; empty until an order request succeeds.
     */
    private String orderId = "";
    private IWXAPI wxApi;

    public PayPetDialog() {
    }

    /**
     * Alipay path: requests a "buypet" order for petId with payment fixed at 2, whatever the field
     * holds, then starts the Alipay SDK with the returned order string.
     */
    private void submitOrder() {
        PayReqBean payReqBean = new PayReqBean("buypet");
        payReqBean.petid = petId;
        payReqBean.payment = 2;
        HttpManager.subscribeWithProgress(getActivity(), HttpManager.createService(PayApi.class).request(payReqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                PayAlipayRespBean respBean = new Gson().fromJson(response, PayAlipayRespBean.class);
                // The order string arrives Base64-encoded and is decoded in place before it
                // reaches payV2.
                respBean.getData().setResponse(new String(Base64Util.decodeBase64(respBean.getData().getResponse())));
                orderId = respBean.getData().getOrderid();
                // payV2 blocks until the user leaves the Alipay flow, so it runs on the disk IO
                // executor to keep the main thread free.
                AppExecutors.getInstance().executeOnDiskIO(() -> payAlipay(respBean));
            }

            // Runs on the executor thread; the result map goes through the handler so handleMsg
            // and its UI calls run on the handler's thread. The true argument asks the SDK to show
            // its loading UI.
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
     * Marks Alipay as chosen and moves the checked icon to the Alipay row, leaving WeChat
     * unchecked.
     */
    private void selectAlipay() {
        payment = 2;
        wechatView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_wechat), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_nor), null);
        alipayView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_alipay), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_checked), null);
    }

    /**
     * Values other than 1 or 2 do nothing; payment starts at 1, so an untouched sheet pays with
     * WeChat.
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
        petNameView = view.findViewById(R.id.tv_petname);
    }

    /**
     * Stores the three values under the keys "params1" to "params3" that onCreateDialog reads
     * back, then adds the sheet to the top activity, which must be a FragmentActivity. The
     * fragment tag is "PayDialog", the same as the coin dialog's, and commitAllowingStateLoss
     * allows the add after state has been saved.
     */
    public static PayPetDialog newInstance(String petId, String price, String petName) {
        PayPetDialog fragment = new PayPetDialog();
        Bundle args = new Bundle();
        args.putString("params1", petId);
        args.putString("params2", price);
        args.putString("params3", petName);
        fragment.setArguments(args);
        ((FragmentActivity) ActivityStack.getInstance().getTopActivity()).getSupportFragmentManager().beginTransaction().add(fragment, "PayDialog").commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Sends an "orderquery" for orderId with the current payment field; only success is handled,
     * and it dismisses the sheet whatever the response says.
     */
    private void queryOrder() {
        PayReqBean payReqBean = new PayReqBean("orderquery");
        payReqBean.orderid = orderId;
        payReqBean.payment = payment;
        HttpManager.subscribeWithProgress(getActivity(), HttpManager.createService(PayApi.class).request(payReqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Only a VipActivity host is told to finish with a result; other hosts just see
                // the sheet close.
                if (getActivity() instanceof VipActivity) {
                    ((VipActivity) getActivity()).finishWithResult();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Marks WeChat as chosen and puts the checked icon on its row.
     */
    private void selectWechat() {
        payment = 1;
        wechatView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_wechat), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_checked), null);
        alipayView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_alipay), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_nor), null);
    }

    /**
     * WeChat path: needs an attached activity for the SDK, registers the app, requests the order
     * and sends a PayReq built from the server's signed fields.
     */
    private void payWithWechat() {
        if (getActivity() == null) {
            return;
        }
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");

        PayReqBean payReqBean = new PayReqBean("buypet");
        payReqBean.petid = petId;
        // Fixed at 1 here, like the 2 in submitOrder, so the request always matches the path
        // taken.
        payReqBean.payment = 1;
        HttpManager.subscribeWithProgress(getActivity(), HttpManager.createService(PayApi.class).request(payReqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                WxPayRespBean respBean = new Gson().fromJson(response, WxPayRespBean.class);
                orderId = respBean.getData().getOrderid();
                // The response can land after the sheet is detached; orderId is stored first, but
                // WeChat is not launched without an activity.
                if (getActivity() == null) {
                    return;
                }
                if (AppUtils.isWeChatInstalled(getActivity())) {
                    PayReq req = new PayReq();
                    req.appId = respBean.getData().getResponse().getAppid();
                    req.partnerId = respBean.getData().getResponse().getPartnerid();
                    req.prepayId = respBean.getData().getResponse().getPrepayid();
                    req.nonceStr = respBean.getData().getResponse().getNoncestr();
                    // The timestamp is turned into a string for PayReq, so a value of 42 becomes
                    // "42".
                    req.timeStamp = String.valueOf(respBean.getData().getResponse().getTimestamp());
                    req.packageValue = respBean.getData().getResponse().getPackageValue();
                    req.sign = respBean.getData().getResponse().getSign();
                    req.extData = "";
                    wxApi.sendReq(req);
                } else {
                    // When WeChat is missing, no payment request is sent and the user only sees a
                    // toast.
                    ToastUtils.showToast("请先安装微信");
                }
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {
        // Messages with any other code are ignored.
        if (msg.what == MSG_PAY_RESULT) {
            @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.parseResult();

            String resultStatus = payResult.getResultStatus();
            // The status "9000" triggers queryOrder; every other status, including null, shows the
            // memo text the SDK returned.
            if (TextUtils.equals(resultStatus, "9000")) {
                queryOrder();
            } else {
                ToastUtils.showToast(payResult.getMemo());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the three views bound in bindListeners.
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
        // Uses the pet layout, which adds the pet name view; initViews depends on this rootView.
        rootView = View.inflate(getContext(), R.layout.dialog_pay_pet, null);
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        bottomSheetDialog.setContentView(rootView);

        initViews(rootView);

        // getString gives null for a missing key, which then reaches the request and the labels as
        // is.
        petId = getArguments().getString("params1");
        price = getArguments().getString("params2");
        petName = getArguments().getString("params3");
        // Created before any payment can start, since payAlipay posts its result through it.
        handler = new WeakHandler(this);
        setDialogHeight(ScreenUtils.dp2px(296.0F));
        bindListeners();
        // Every PayEvent on the default bus reaches onPayEvent until onDestroy unregisters.
        EventBus.getDefault().register(this);
        // A price of "12.50" shows as "¥12.50".
        sumView.setText(String.format("¥%s", price));
        petNameView.setText(petName);
        return bottomSheetDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops PayEvents from reaching a destroyed sheet.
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
     * Runs on the main thread for the WeChat result event and queries the order in orderId without
     * reading the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent payEvent) {
        queryOrder();
    }
}
