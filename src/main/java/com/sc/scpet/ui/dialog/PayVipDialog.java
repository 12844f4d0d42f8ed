/*
 * Bottom-sheet dialog fragment that sells VIP in three plans (types 1, 3 and 9, shown as ¥9.9, ¥15
 * and ¥25) through WeChat Pay or Alipay. show() builds it with the preselected plan as an argument
 * and adds it to the top activity. onCreateDialog inflates the views, picks the plan, creates the
 * result handler and registers on the EventBus. Confirming posts a "buyvip" order to PayApi and
 * records the returned order id. WeChat hands off to the WeChat app and learns the outcome through
 * a PayEvent, while Alipay pays on a background thread and posts its result back through
 * payHandler; both end in queryOrderStatus, which refreshes a VipActivity host and closes the
 * sheet.
 */
package com.sc.scpet.ui.dialog;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class PayVipDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener, WeakHandler.MessageListener {
    private TextView tvTitle;
    private LinearLayout llTab;
    private TextView tvPayType;
    private RelativeLayout rl1;
    private RelativeLayout rl3;
    private RelativeLayout rl9;
    private TextView tvOldPrice1;
    private TextView tvOldPrice3;
    private TextView tvOldPrice9;
    private TextView tvWechat;
    private TextView tvAlipay;
    private TextView tvSum;
    private TextView tvDiscounts;
    private TextView tvConfirm;
    /**
     * 1 selects WeChat Pay and 2 selects Alipay; WeChat is the default, and confirmPay ignores any
     * other value.
     */
    private int payType = 1;
    /**
     * 0 means no plan is chosen; otherwise the value is 1, 3 or 9 and is sent to the server as the
     * plan in the order request.
     */
    private int selectedVipType;


    private void payByWechat() {
        // The SDK handle is created and registered with the app id on every WeChat payment, before
        // the order request, so it is ready when the reply arrives.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        HttpManager.subscribeWithProgress(getActivity(), HttpManager.createService(PayApi.class)
                        .pay(new PayReqBean("buyvip", selectedVipType, payType)),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        WxPayRespBean wxPayRespBean = new Gson().fromJson(s, WxPayRespBean.class);
                        // orderId is saved before the install check, so it is recorded even when
                        // the payment is never sent.
                        orderId = wxPayRespBean.getData().getOrderid();

                        if (AppUtils.isWeChatInstalled(getActivity())) {
                            PayReq req = new PayReq();
                            // Every PayReq field is copied from the server's signed response; only
                            // extData is set locally.
                            req.appId = wxPayRespBean.getData().getResponse().getAppid();
                            req.partnerId = wxPayRespBean.getData().getResponse().getPartnerid();
                            req.prepayId = wxPayRespBean.getData().getResponse().getPrepayid();
                            req.nonceStr = wxPayRespBean.getData().getResponse().getNoncestr();
                            req.timeStamp = String.valueOf(wxPayRespBean.getData().getResponse().getTimestamp());
                            req.packageValue = wxPayRespBean.getData().getResponse().getPackageValue();
                            req.sign = wxPayRespBean.getData().getResponse().getSign();
                            req.extData = "";

                            // The outcome does not come back here; it is expected as a PayEvent on
                            // the EventBus, which onPayEvent turns into an order query.
                            wxApi.sendReq(req);
                        } else
                            ToastUtils.show("请先安装微信");

                    }
                });
    }

    private IWXAPI wxApi;
    private void payByAlipay() {

        HttpManager.subscribeWithProgress(getActivity(), HttpManager.createService(PayApi.class)
                        .pay(new PayReqBean("buyvip", selectedVipType, payType)),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(final String s) {
                        final PayAlipayRespBean payAlipayRespBean = new Gson().fromJson(s, PayAlipayRespBean.class);
                        // The server sends the Alipay order string Base64-encoded; it is decoded
                        // and written back into the bean so the background task reads the plain
                        // string.
                        payAlipayRespBean.getData().setResponse(
                                new String(Base64Util.decodeBase64(payAlipayRespBean.getData().getResponse())));

                        orderId = payAlipayRespBean.getData().getOrderid();

                        // PayTask.payV2 blocks, so it runs off the main thread
                        AppExecutors.getInstance().executeOnDiskIO(() -> {
                            PayTask alipay = new PayTask(getActivity());
                            // Passing true asks the SDK to show its loading UI while it works; the
                            // returned map carries the result status and memo that PayResult
                            // reads.
                            Map<String, String> result = alipay.payV2(payAlipayRespBean.getData().getResponse(), true);
                            Log.e("msp", result.toString());

                            Message msg = new Message();
                            msg.what = MSG_PAY_RESULT;
                            msg.obj = result;
                            // The handler brings the result back to the thread it was created on,
                            // where handleMsg can touch views and start the order query.
                            payHandler.sendMessage(msg);
                        });


                    }
                });
    }

    /**
     * Holds the id of the latest order created by either payment path; queryOrderStatus sends it
     * back to the server together with payType.
     */
    private String orderId = "";

    private void queryOrderStatus() {
        PayReqBean req = new PayReqBean("orderquery");
        req.orderid = orderId;
        req.payment = payType;

        HttpManager.subscribeWithProgress(getActivity(), HttpManager.createService(PayApi.class)
                        .pay(req),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (getActivity() instanceof VipActivity)
                            ((VipActivity) getActivity()).reloadVipInfo();
                        // The sheet closes on any successful HTTP reply; the reply body is not
                        // checked for the order's state.
                        dismissAllowingStateLoss();
                    }
                });
    }

    /**
     * Created in onCreateDialog with this fragment as its listener, so handleMsg receives the
     * messages it delivers.
     */
    private WeakHandler payHandler;
    private static final int MSG_PAY_RESULT = 0x1111;

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_PAY_RESULT: {
                // The cast matches what the Alipay task puts in msg.obj, which is the raw map from
                // payV2.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    queryOrderStatus();
                } else {
                    // Any other status shows the SDK's memo text and leaves the sheet open for
                    // another attempt.
                    ToastUtils.show(payResult.getMemo());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_1:
                // Each plan row sets the displayed total, records the plan type and moves the
                // highlight; these amounts must match those in setupDefaultVip.
                tvSum.setText("¥9.9");
                selectedVipType = 1;
                highlightVipItem(rl1);
                break;
            case R.id.rl_3:
                tvSum.setText("¥15");
                selectedVipType = 3;
                highlightVipItem(rl3);
                break;
            case R.id.rl_9:
                tvSum.setText("¥25");
                selectedVipType = 9;
                highlightVipItem(rl9);
                break;
            case R.id.tv_wechat:
                selectWechat();
                break;
            case R.id.tv_alipay:
                selectAlipay();
                break;
            case R.id.tv_confirm:
                confirmPay();
                break;
            default:
                break;
        }
    }

    private void selectAlipay() {
        payType = 2;
        // Both rows are redrawn so that exactly one shows the checked mark; the payment-method
        // icon on the left stays the same.
        tvWechat.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_wechat), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_nor),
                null);
        tvAlipay.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_alipay), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_checked),
                null);
    }

    private void selectWechat() {
        payType = 1;
        tvWechat.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_wechat), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_checked),
                null);
        tvAlipay.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pay_alipay), null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_nor),
                null);
    }

    private void confirmPay() {
        // Stops an order from being sent without a plan.
        if (selectedVipType == 0) {
            ToastUtils.show("请先选择会员开通类型");
            return;
        }

        if (payType == 1) {
            payByWechat();
        } else if (payType == 2) {
            payByAlipay();
        }
    }

    private void highlightVipItem(RelativeLayout rl) {
        // All three rows are reset first so that only the passed row ends up highlighted.
        rl1.setBackgroundResource(R.mipmap.ic_pay_vip_bg_nor);
        rl3.setBackgroundResource(R.mipmap.ic_pay_vip_bg_nor);
        rl9.setBackgroundResource(R.mipmap.ic_pay_vip_bg_nor);

        rl.setBackgroundResource(R.mipmap.ic_pay_vip_bg_sel);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content view and its child views must exist before the plan is read, because
        // setupDefaultVip writes into tvSum and the rows.
        rootView = View.inflate(getContext(), R.layout.dialog_pay_vip, null);

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        dialog.setContentView(rootView);

        initViews(rootView);

        // The argument comes from show(), which always sets it before the fragment is added.
        selectedVipType = getArguments().getInt("vipType");

        payHandler = new WeakHandler(this);
        setupDefaultVip();
        bindClickListeners();

        // Registered here and unregistered in onDestroy, so PayEvents from WeChat reach the sheet
        // for as long as it exists.
        EventBus.getDefault().register(this);

        return dialog;
    }

    private void bindClickListeners() {
        rl1.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl9.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        tvAlipay.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    private void initViews(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        llTab = view.findViewById(R.id.ll_tab);
        tvPayType = view.findViewById(R.id.tv_pay_type);
        rl1 = view.findViewById(R.id.rl_1);
        rl3 = view.findViewById(R.id.rl_3);
        rl9 = view.findViewById(R.id.rl_9);
        tvOldPrice1 = view.findViewById(R.id.tv1);
        tvOldPrice3 = view.findViewById(R.id.tv3);
        tvOldPrice9 = view.findViewById(R.id.tv9);
        tvWechat = view.findViewById(R.id.tv_wechat);
        tvAlipay = view.findViewById(R.id.tv_alipay);
        tvSum = view.findViewById(R.id.tv_sum);
        tvDiscounts = view.findViewById(R.id.tv_discounts);
        tvConfirm = view.findViewById(R.id.tv_confirm);

        // Strike-through is added to the existing paint flags, which are kept.
        tvOldPrice1.getPaint().setFlags(tvOldPrice1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice3.getPaint().setFlags(tvOldPrice3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice9.getPaint().setFlags(tvOldPrice9.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

    }

    private void setupDefaultVip() {

        // Example: vipType 3 shows ¥15 and highlights rl3, while 0 or any unknown value falls to
        // the last branch and is stored as 9 with ¥25.
        if (selectedVipType == 1) {
            tvSum.setText("¥9.9");
            highlightVipItem(rl1);
        } else if (selectedVipType == 3) {
            tvSum.setText("¥15");
            highlightVipItem(rl3);
        } else if (selectedVipType == 9) {
            tvSum.setText("¥25");
            highlightVipItem(rl9);
        } else {
            selectedVipType = 9;
            tvSum.setText("¥25");
            highlightVipItem(rl9);
        }

        // The height is given in dp and converted to pixels for the current screen.
        setDialogHeight(ScreenUtils.dp2px(370.0F));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent payEvent) {
        // Any PayEvent triggers a query for the latest orderId; the event's contents are not read.
        queryOrderStatus();
    }

    public static PayVipDialog show(int vipType) {
        PayVipDialog payVipDialog = new PayVipDialog();

        Bundle args = new Bundle();
        args.putInt("vipType", vipType);
        payVipDialog.setArguments(args);

        // The top activity must be a FragmentActivity for this cast to succeed.
        FragmentActivity activity = (FragmentActivity) ActivityStack.getInstance().getTopActivity();
        // commitAllowingStateLoss lets the sheet be added even after the activity has saved its
        // state; the transaction is then lost if that state is restored.
        activity.getSupportFragmentManager().beginTransaction().add(payVipDialog, "PayVipDialog").commitAllowingStateLoss();
        return payVipDialog;
    }

}
