/*
 * Lets the user pick a pet file and upload it after agreeing to the upload rules. Tapping the
 * image opens the system content picker, and onActivityResult turns the returned Uri into a file
 * path, keeps the path and full name, and shows a shortened name. The submit button checks in turn
 * the rules box, a chosen path, a .zip name and the file size. It then sends the file as a
 * multipart part and closes the page on success. The rule link and the label beside it both open
 * UploadRuleActivity.
 */
package com.sc.scpet.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.commonutils.IntentUtils;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.utils.FileUtils;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.utils.ToastUtils;
import com.sc.scpet.FileUriUtils;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;

import api.PayApi;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadActivity extends PetBaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private static final int REQUEST_PICK_FILE = 0x1111;

    private ImageView rectImage;
    private LinearLayout ruleLayout;
    private CheckBox ruleCheck;
    private TextView agreeText;
    private TextView ruleText;
    private Button submitButton;
    private TextView chooseText;
    private ImageView plusIcon;

    /**
     * Set together in onActivityResult; filePath stays null until a pick resolves, and a failed
     * pick keeps the previous choice.
     */
    private String filePath;
    private String fileName = "";

    private void bindClicks() {
        rectImage.setOnClickListener(this::onImageClick);
        agreeText.setOnClickListener(this::onRuleTextClick);
        ruleText.setOnClickListener(UploadActivity::openRuleActivity);

        submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void bindViews() {
        rectImage = findViewById(R.id.iv_rect);
        ruleLayout = findViewById(R.id.ll_rule);
        ruleCheck = findViewById(R.id.cb_rule);
        agreeText = findViewById(R.id.tv_agree);
        ruleText = findViewById(R.id.tv_rule);
        plusIcon = findViewById(R.id.iv_plus);
        chooseText = findViewById(R.id.tv_choose);
        submitButton = findViewById(R.id.bt);
    }

    private void closePage() {
        finish();
    }

    private void onImageClick(View view) {
        openFilePicker();
    }

    /**
     * The agree label forwards its tap to the rule link, so both open the rule page.
     */
    private void onRuleTextClick(View view) {
        ruleText.performClick();
    }

    /**
     * Static and taking a View so it fits the OnClickListener method reference used in bindClicks.
     */
    private static void openRuleActivity(View view) {
        IntentUtils.startActivity(UploadRuleActivity.class);
    }

    /**
     * The first failing check shows its toast and stops: rules accepted, a file chosen, a name
     * containing .zip, then a size from FileUtils.getSizeInUnit with unit 3 of at most 10.
     */
    private void onSubmitClick(View view) {
        if (!ruleCheck.isChecked()) {
            ToastUtils.show("请勾选宠物上传规则");
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show("请先选择上传宠物");
            return;
        }
        if (!fileName.contains(".zip")) {
            ToastUtils.show("请上传zip格式的压缩包文件");
            return;
        }
        if (FileUtils.getSizeInUnit(filePath, 3) > 10) {
            ToastUtils.show("文件太大，不能超过10M");
            return;
        }
        uploadFile(fileName, new File(filePath));
    }

    /**
     * Sends the file as form field myfile under its full name through PayApi.upload with a
     * progress indicator; only success shows a toast and closes the page.
     */
    private void uploadFile(String fileName, File file) {
        MultipartBody.Part busi = MultipartBody.Part.createFormData("myfile", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), file));
        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).upload(busi),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        ToastUtils.show("上传成功");
                        finish();
                    }
                });
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::closePage), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_FILE) {
            if (data == null) {
                return;
            }
            try {
                Uri uri = data.getData();
                String path;
                // file Uris carry the path directly, while other schemes are resolved through
                // FileUriUtils, with a different method after KITKAT. Any exception, such as from
                // a null Uri, ends in the retry toast.
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    path = uri.getPath();
                } else {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        path = FileUriUtils.getPathFromUri(this, uri);
                    } else {
                        path = FileUriUtils.getDataPath(this, uri);
                    }
                }
                // An unresolvable path returns quietly and leaves the earlier selection in place.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                String name = path.substring(path.lastIndexOf("/") + 1);
                // The base ends at the first dot, so a.b.zip keeps .b.zip as its tail; with no dot
                // the whole name is the base and the tail is empty.
                int dot = name.indexOf(".");
                if (dot < 0) {
                    dot = name.length();
                }
                // shorten long names to 16 characters, keeping the extension
                String finalName = name.substring(0, dot);
                // Example: the 29-character base my_very_long_pet_archive_name becomes
                // my_very_long_pet... before .zip is appended. Only the label is shortened;
                // fileName keeps the full name.
                if (finalName.length() > 16) {
                    finalName = finalName.substring(0, 16) + "...";
                }
                finalName = finalName + name.substring(dot);
                filePath = path;
                fileName = name;
                chooseText.setText("已选择：" + finalName);
                plusIcon.setVisibility(View.GONE);
                chooseText.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("文件选择失败，请重新选择");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload);
        // Content width and a fixed 23dp height let the title image set next draw at that size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(23.0F));
        this.getTitleBar().getTitleTextView().setLayoutParams(params);
        this.getTitleBar().getTitleTextView().setBackgroundResource(R.mipmap.ic_upload_title);
        bindViews();
        bindClicks();
    }


    /**
     * Any MIME type may be picked; the zip and size rules are enforced only at submit.
     */
    public void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

}
