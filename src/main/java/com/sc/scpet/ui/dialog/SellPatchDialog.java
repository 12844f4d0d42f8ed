/*
 * Lets the user sell some of a pet's owned fragments for coins. The count field starts at
 * ownedCount. The minus and plus icons and a text watcher keep it between 1 and maxCount, and
 * onSellClick checks the text again before sellPatch sends it. On success it stores the new coin
 * balance, shows the coins earned in ExchangeSuccessDialog, tells the caller's SellPatchCallback,
 * and closes.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.SellPatchRespBean;

import api.PayApi;
import listener.SellPatchCallback;

public class SellPatchDialog extends Dialog {

    private Activity activity;
    private String petId;
    private String imageUrl;
    /**
     * Owned fragment count as a decimal string. It seeds the input and is parsed with
     * Integer.parseInt in onCreate and onSellClick, so it must hold digits only.
     */
    private String ownedCount;

    private ImageView petImage;
    private ImageView minusIcon;
    private ImageView plusIcon;
    private EditText numInput;
    private Button sellButton;
    private SellPatchCallback callback;

    /**
     * Upper bound for the count, set from ownedCount in onCreate after bindViews.
     */
    private int maxCount;

    public SellPatchDialog(Activity activity, String petId, String imageUrl, String ownedCount, SellPatchCallback callback) {
        super(activity, R.style.dialog);

        this.activity = activity;
        this.petId = petId;
        this.imageUrl = imageUrl;
        this.ownedCount = ownedCount;
        this.callback = callback;
    }

    private void sellPatch(String petId) {
        PetReqBean petReqBean = new PetReqBean("sellpatch", petId);
        // Sent as the trimmed text of the field, not as a parsed number.
        petReqBean.patchnum = numInput.getText().toString().trim();
        HttpManager.subscribeWithProgress(activity, HttpManager.createService(PayApi.class).request(petReqBean), new RequestCallback<String>() {

            @Override
            public void onSuccess(String t) {
                SellPatchRespBean sellPatchRespBean = new Gson().fromJson(t, SellPatchRespBean.class);
                UserInfoManager.setCoin2(sellPatchRespBean.getData().getCoin());
                new ExchangeSuccessDialog(activity, sellPatchRespBean.getData().getSellcoin()).show();
                callback.onSellSuccess();
                dismiss();
            }
        });
    }

    private void bindViews() {
        petImage = findViewById(R.id.iv_pet);
        minusIcon = findViewById(R.id.iv_minus);
        plusIcon = findViewById(R.id.iv_plus);
        numInput = findViewById(R.id.et_num);
        sellButton = findViewById(R.id.bt);

        numInput.setText(ownedCount);
        // Places the cursor after the initial text, e.g. after both digits of "12".
        numInput.setSelection(ownedCount.length());
        ImageLoader.loadCircleUrlDefault(imageUrl, petImage);

        findViewById(R.id.iv_bg).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onMinusClick(View view) {
        if (TextUtils.isEmpty(numInput.getText().toString().trim())) {
            return;
        }
        // Values below 1 are clamped: "1" becomes 0 and is shown as "1". Empty text is left alone
        // by the guard above.
        int num = Integer.parseInt(numInput.getText().toString().trim()) - 1;
        numInput.setText(String.valueOf(num >= 1 ? num : 1));
        moveCursorToEnd();
    }

    private void onPlusClick(View view) {
        if (TextUtils.isEmpty(numInput.getText().toString().trim())) {
            return;
        }
        // Values above maxCount are clamped: with ownedCount "5", "5" becomes 6 and is shown as
        // "5".
        int num = Integer.parseInt(numInput.getText().toString().trim()) + 1;
        numInput.setText(String.valueOf(num > maxCount ? maxCount : num));
        moveCursorToEnd();
    }

    private void onSellClick(View view) {
        if (TextUtils.isEmpty(numInput.getText().toString().trim())) {
            ToastUtils.showToast("请输入总碎片数");
            return;
        }

        if (numInput.getText().toString().trim().equals("0")) {
            ToastUtils.showToast("总碎片数不能为0");
            return;
        }

        // Compares against ownedCount directly; maxCount comes from the same string, so both
        // limits agree.
        if (Integer.parseInt(numInput.getText().toString().trim()) > Integer.parseInt(ownedCount)) {
            ToastUtils.showToast("已超过最大拥有碎片数,请确认");
            return;
        }

        sellPatch(petId);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Uses the trimmed length, which is never longer than the text. Any exception from
     * setSelection is printed and ignored.
     */
    private void moveCursorToEnd() {
        try {
            numInput.setSelection(numInput.getText().toString().trim().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_patch_already_has);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        bindViews();

        // Parsed after bindViews has put ownedCount in the field. The watcher is attached below
        // this line, so that initial text was never clamped.
        this.maxCount = Integer.parseInt(ownedCount);

        minusIcon.setOnClickListener(this::onMinusClick);
        plusIcon.setOnClickListener(this::onPlusClick);
        numInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(numInput.getText().toString().trim())) {
                    return;
                }
                // Setting text inside afterTextChanged runs the watcher again. The new value is
                // within range, so the second pass changes nothing. Example: typing "9" with
                // maxCount 5 shows "5".
                if (Integer.parseInt(s.toString().trim()) > maxCount) {
                    numInput.setText(String.valueOf(maxCount));
                    moveCursorToEnd();
                } else if (Integer.parseInt(s.toString().trim()) < 1) {
                    numInput.setText("1");
                    moveCursorToEnd();
                }
            }
        });
        sellButton.setOnClickListener(this::onSellClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCancelClick);
    }
}
