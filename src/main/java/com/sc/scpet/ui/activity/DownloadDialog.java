/*
 * Shows a progress dialog while PetManager downloads a pet, then opens the pet when the file
 * arrives. onCreate binds the progress views before it starts the download, so the callback finds
 * them set. The dialog cannot be cancelled while progress is reported, and failure or completion
 * makes it cancellable again. On completion the number of open pets is checked against a stored
 * limit before the pet is opened.
 */
package com.sc.scpet.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.net.download.TypedCallback;

import com.common.commonutils.net.users.bean.PetBean;
import com.common.commonutils.utils.SpUtils;
import com.common.commonutils.utils.ToastUtils;
import com.sc.scpet.R;
import com.sc.scpet.PetManager;
import com.sc.scpet.ui.dialog.ShowPetDialog;

import java.io.File;

public class DownloadDialog extends Dialog{

    static final String TAG = "DownloadDialog";

    PetDetailActivity petActivity;

    PetBean pet;
    ProgressBar progressBar;
    TextView progressText;

    TypedCallback<File> downloadCallback = new TypedCallback<File>() {

        @Override
        public void onProgress(long total, long current) {
            // Percent is computed in double before truncating, so 3 of 8 bytes shows 37 rather
            // than the 0 that integer division would give.
            progressBar.setProgress((int)(current * 100.0 / total));
            progressText.setText((int)(current * 100.0 / total) + "%");
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        @Override
        public void onSuccess(String key, String path) {
        }

        @Override
        public void onFailure(String msg, Throwable t) {
            // On failure the dialog stays open with its message and becomes cancellable again, so
            // the user can close it.
            progressText.setText("下载失败!");
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }

        @Override
        public void onResult(File file, String key) {

            // The limit comes from preferences with 1 as default. At or over it the pet is not
            // opened: a limit of 6 gets a toast, and any other limit opens ShowPetDialog. The
            // dialog dismisses itself in every branch.
            int showMaxCount = SpUtils.get("show_max_count", 1);
            if (PetManager.getInstance().getPetCount() >= showMaxCount) {

                if (showMaxCount == 6) {
                    ToastUtils.show("请先关闭其他宠物");
                } else {
                    new ShowPetDialog(petActivity, pet).show();
                }
            } else {
                PetManager.getInstance().openPet(pet);
                petActivity.refreshOpenButton();
            }
            setCanceledOnTouchOutside(true);
            setCancelable(true);
            DownloadDialog.this.dismiss();
        }
    };

    /**
     * The activity must be a PetDetailActivity; the cast throws ClassCastException for any other.
     */
    public DownloadDialog(Activity activity, PetBean pet) {
        super(activity, R.style.dialog);

        this.petActivity = (PetDetailActivity)activity;
        this.pet = pet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.download_dialog);

        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);

        PetManager.getInstance().downloadPet(pet, downloadCallback);
    }
}
