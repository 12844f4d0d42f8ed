/*
 * Shows a dialog announcing how many pet fragments were received, with the pet's image loaded as a
 * circle. The constructor only stores the count and image URL; onCreate applies them after
 * initViews has looked up the views. Every button closes the dialog, and the see button first
 * calls MyPetActivity.start with 2.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.commonutils.ImageLoader;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.MyPetActivity;

/**
 * 获得碎片对话框
 */
public class ChipDialog extends Dialog {

    private String chipCount;
    private ImageView closeButton;
    private TextView chipNumText;
    private ImageView petImage;
    private String petImageUrl;
    private Button seeButton;
    private Button goOnButton;

    public ChipDialog(Activity activity, String chipCount, String petImageUrl) {
        super(activity, R.style.dialog);
        this.chipCount = chipCount;
        this.petImageUrl = petImageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chip);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // initViews must run before the text and listeners are set, because the view fields stay
        // null until findViewById fills them.
        initViews();
        //设置视图值
        chipNumText.setText("恭喜您获得"+chipCount+ "张宠物碎片");
        ImageLoader.loadCircleUrlDefault(petImageUrl, petImage);
        //注册监听
        closeButton.setOnClickListener(v -> onCloseClick(v));
        seeButton.setOnClickListener(v -> onSeeClick(v));
        goOnButton.setOnClickListener(v -> onGoOnClick(v));
    }

    //初始化视图
    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        petImage = findViewById(R.id.iv_pet);
        chipNumText = findViewById(R.id.tv_chip_num);
        seeButton = findViewById(R.id.bt_see);
        goOnButton = findViewById(R.id.bt_go_on);
    }

    //关闭事件
    private void onCloseClick(View view) {
        dismiss();
    }

    //查看事件
    private void onSeeClick(View view) {
        // MyPetActivity.start is called with 2 before the dialog closes.
        MyPetActivity.start(2);
        dismiss();
    }

    //继续事件
    private void onGoOnClick(View view) {
        // Continue only closes the dialog, exactly like the close icon.
        dismiss();
    }
}
