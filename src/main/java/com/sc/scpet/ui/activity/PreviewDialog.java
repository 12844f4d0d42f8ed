/*
 * Lets the user preview a pet, adjust its transparency, size and speed, and open it with those
 * settings. onCreate loads the stored alpha, size and speed from PetManager into two sliders and
 * two toggle buttons. Slider changes show on the icon as they happen. If the pet's files are not
 * present yet, onCreate starts a download, and the OK button stays hidden until the shared
 * callback swaps the progress views for it. On OK the open-pet limit is checked, a changed alpha
 * or size needs VIP or ownership, and the settings are saved before the pet is opened.
 */
package com.sc.scpet.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.net.download.TypedCallback;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.users.bean.PetBean;
import com.common.commonutils.utils.SpUtils;
import com.common.commonutils.utils.ToastUtils;
import com.sc.scpet.R;
import com.sc.scpet.data.PetConfig;
import com.sc.scpet.PetManager;
import com.sc.scpet.ui.dialog.ShowPetDialog;
import com.sc.scpet.ui.dialog.VipDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class PreviewDialog extends Dialog {

    static final String TAG = "PreviewDialog";

    PetDetailActivity petDetailActivity;

    ImageView petIcon;
    TextView petName;
    SeekBar alphaSeekBar;
    SeekBar sizeSeekBar;
    ImageButton speed0Button;
    ImageButton speed1Button;
    ImageView okButton;

    /**
     * speedType tracks the selected speed button, 0 or 1. The fields alpha and size hold the
     * stored values loaded in onCreate and are the baseline for the dirty check on OK.
     */
    int speedType;
    int alpha;
    double size;

    PetBean pet;
    ProgressBar progressBar;
    TextView progressText;

    int initialSpeed;

    /**
     * Passed to downloadPet at the end of onCreate, after okButton and the progress views are
     * found, since every callback touches them.
     */
    TypedCallback<File> downloadCallback = new TypedCallback<File>() {

        @Override
        public void onProgress(long total, long current) {

            // Each progress tick sets visibility again and turns off cancelling, so the dialog
            // cannot be closed mid-download.
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);

            progressBar.setProgress((int)(current * 100.0 / total));
            progressText.setText("加载中" + (int)(current * 100.0 / total) + "%");
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        @Override
        public void onSuccess(String key, String path) {
        }

        @Override
        public void onFailure(String msg, Throwable t) {
            // On failure OK stays hidden, so the pet cannot be opened from this dialog; only
            // cancelling is turned back on.
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);

            progressText.setText("下载失败!");
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }

        @Override
        public void onResult(File file, String key) {

            // Download complete: the progress views go away and OK appears. Besides the
            // already-downloaded case in onCreate, this is the only place that shows OK.
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);

            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
    };

    public PreviewDialog(Activity activity, PetBean pet) {
        super(activity, R.style.dialog);

        this.petDetailActivity = (PetDetailActivity)activity;
        this.pet = pet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preview_dialog);

        petIcon = findViewById(R.id.pet_icon);
        // A non-empty GIF URL is preferred; otherwise the static small picture is loaded.
        if (!TextUtils.isEmpty(pet.getGifurl())) {

            ImageLoader.loadGifUrl(pet.getGifurl(), petIcon);
        } else {

            ImageLoader.loadUrl(pet.getSmallpicurl(), petIcon);
        }

        petName = findViewById(R.id.pet_name);
        petName.setText(pet.getPetname());

        alphaSeekBar = findViewById(R.id.alpha);

        alpha = PetManager.getInstance().getPetAlpha(pet.getPetid());
        // Stored alpha maps to one slider step per 20, e.g. alpha 100 gives progress 5. The icon
        // adds MIN_ALPHA on top as a floor.
        alphaSeekBar.setProgress((int)(0.05 * alpha));

        petIcon.setImageAlpha(PetConfig.MIN_ALPHA + alpha);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Uses the same mapping as the initial setup: progress 5 shows 100 +
                // MIN_ALPHA.
                int value = seekBar.getProgress() * 20 + PetConfig.MIN_ALPHA;
                petIcon.setImageAlpha((int) value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Analytics fire once per drag, on release, not on every progress change.
                MobclickAgent.onEvent(petDetailActivity, "PET_TRANS", "PET_TRANS");
            }
        });

        sizeSeekBar = findViewById(R.id.size);

        // Stored size maps to 25 steps per unit, so size 0.4 gives progress 10. Progress p scales
        // the icon by 0.075p + 0.25, so 10 gives 1.0 and 0 gives 0.25.
        size = PetManager.getInstance().getPetSize(pet.getPetid());
        sizeSeekBar.setProgress((int)(size * 25));

        float scale = 0.75F * sizeSeekBar.getProgress() / 10 + 0.25F;
        petIcon.setScaleType(ImageView.ScaleType.MATRIX);
        petIcon.setScaleX(scale);
        petIcon.setScaleY(scale);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Repeats the initial formula exactly, so the first drag continues from the
                // starting scale without a jump.
                float scale = 0.75F * seekBar.getProgress() / 10 + 0.25F;
                petIcon.setScaleType(ImageView.ScaleType.MATRIX);
                petIcon.setScaleX(scale);
                petIcon.setScaleY(scale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                MobclickAgent.onEvent(petDetailActivity, "PET_SIZE", "PET_SIZE");
            }
        });

        // Stored speed is truncated to int. Only 0 and 1 have buttons, so any other value leaves
        // both gray until one is tapped.
        speedType = (int)(PetManager.getInstance().getPetSpeed(pet.getPetid()));
        initialSpeed = speedType;
        speed0Button = findViewById(R.id.speed_0);
        speed0Button.setImageResource(speedType == 0 ? R.mipmap.speed0 : R.mipmap.speed0_gray);
        speed0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the button that is already selected does nothing, so no duplicate
                // analytics event is sent.
                if (speedType != 0) {
                    speedType = 0;
                    speed0Button.setImageResource(R.mipmap.speed0);
                    speed1Button.setImageResource(R.mipmap.speed1_gray);

                    MobclickAgent.onEvent(petDetailActivity, "PET_SPEED", "PET_SPEED");
                }
            }
        });

        speed1Button = findViewById(R.id.speed_1);
        speed1Button.setImageResource(speedType == 1 ? R.mipmap.speed1 : R.mipmap.speed1_gray);
        speed1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (speedType != 1) {
                    speedType = 1;
                    speed0Button.setImageResource(R.mipmap.speed0_gray);
                    speed1Button.setImageResource(R.mipmap.speed1);

                    MobclickAgent.onEvent(petDetailActivity, "PET_SPEED", "PET_SPEED");
                }
            }
        });

        okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inverse of the slider mappings. The saved alpha excludes MIN_ALPHA.
                double size = 0.04 * sizeSeekBar.getProgress();
                int alpha = 20 * alphaSeekBar.getProgress();

                // Same limit check as DownloadDialog. When the limit is reached nothing is saved
                // and the dialog closes.
                int showMaxCount = SpUtils.get("show_max_count", 1);
                if (PetManager.getInstance().getPetCount() >= showMaxCount) {
                    if (showMaxCount == 6) {
                        ToastUtils.show("请先关闭其他宠物");
                    } else {
                        new ShowPetDialog(petDetailActivity, pet).show();
                    }
                    dismiss();
                    return;
                }

                // dirty ignores speed and counts only alpha or size that differ from the loaded
                // values. For example, if alpha 100 was loaded and the slider moved to 6, giving
                // 120, the change needs VIP or an owned pet of pay type 3.
                boolean isVIP = !UserInfoManager.getVip2().equals("0");
                boolean canUsePet = (pet.getPaytype() == 3 && pet.getOwn() == 1);
                boolean dirty = alpha != PreviewDialog.this.alpha || size != PreviewDialog.this.size;

                //需要购买
                if (dirty && !(isVIP || canUsePet)) {

                    // The sliders snap back to the stored values and the dialog stays open without
                    // saving anything.
                    new VipDialog(petDetailActivity).show();
                    alphaSeekBar.setProgress((int)(0.05 * PreviewDialog.this.alpha));
                    sizeSeekBar.setProgress((int)(PreviewDialog.this.size * 25));
                    return;
                }

                // Settings are stored before openPet is called and before the activity refreshes
                // its open button.
                PetManager.getInstance().setPetAlpha(pet.getPetid(), alpha);
                PetManager.getInstance().setPetSize(pet.getPetid(), size);
                PetManager.getInstance().setPetSpeed(pet.getPetid(), speedType);
                PetManager.getInstance().openPet(pet);
                petDetailActivity.refreshOpenButton();
                dismiss();

                // The guide appears after this dialog is dismissed, and it keeps appearing on
                // later opens until it is marked finished.
                if (!PetManager.getInstance().isGuideFinished()) {
                    new GuideDialog(petDetailActivity).show();
                }
            }
        });

        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);

        // OK is either shown now or waits for the download callback. The download starts last, so
        // every view the callback touches is already bound.
        if (PetManager.getInstance().isPetDownloaded(pet)) {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);

            PetManager.getInstance().downloadPet(pet, downloadCallback);
        }
    }
}
