/*
 * Guides the user through permission settings: an overlay-window row and, unless mode is 1, a
 * syslock row and a boot auto-start row, each with a button that opens the matching system page.
 * initViews sets the first look from RomUtils and AutoStartUtils. startRefresh then re-runs
 * refreshState every second, so a button turns green with the "已修复" label once the user returns
 * with the setting changed. Buttons whose text already reads "已修复" ignore clicks, dismiss stops
 * the timer, and the checkbox writes its state to SpUtils.
 */
package com.common.commonutils.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.commonutils.R;
import com.common.commonutils.rom.RomUtils;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.AutoStartUtils;
import com.common.commonutils.utils.ContextObjectFactory;
import com.common.commonutils.utils.SpUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PermissionGuideDialog extends Dialog {

    private ImageView closeView;
    private TextView wmTipView;
    private Button wmButton;
    private ConstraintLayout closeSyslockLayout;
    private TextView closeSyslockText;
    private Button closeSyslockButton;
    private ImageView closeSyslockIcon;

    private ConstraintLayout bootLayout;
    private TextView bootText;
    private Button bootButton;
    private TextView bootTipsText;
    private CheckBox checkBox;
    private TextView okView;

    private boolean wmFixed;
    /**
     * Created with the dialog, then cancelled and cleared in dismiss; a cancelled Timer cannot
     * schedule again.
     */
    private Timer timer = new Timer();
    /**
     * Refresh period in seconds, multiplied by 1000 for the Timer.
     */
    private int refreshInterval = 1;
    private boolean showWmTips = true;
    private TimerTask refreshTask;
    /**
     * Set only by the two-argument constructor, so it defaults to 0; only the value 1 changes
     * behaviour, hiding the syslock and boot rows.
     */
    private int mode;


    public PermissionGuideDialog(Context context) {
        super(context, R.style.dialog);
    }

    public PermissionGuideDialog(Context context, int mode) {
        super(context, R.style.dialog);
        this.mode = mode;
    }

    private void refreshState() {
        // The overlay row counts as done only when the float window permission is granted and the
        // syslock is not closed; both conditions are read fresh on every tick.
        if (RomUtils.hasFloatWindowPermission(getContext()) && !RomUtils.isSyslockClosed()) {
            wmButton.setBackgroundResource(R.drawable.shape_rect_16b328_20);
            wmButton.setText("已修复");
            // In mode 1 the checkbox and the syslock button keep whatever initViews gave them.
            if (mode != 1){
                checkBox.setVisibility(View.VISIBLE);
            }
            wmFixed = true;
        } else {
            wmButton.setBackgroundResource(R.drawable.shape_rect_eb512b_20);

            if (mode != 1){
                if (!RomUtils.isSyslockClosed()) {
                    checkBox.setVisibility(View.GONE);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                }
            }
        }

        if (mode != 1){
            // The syslock button stays red while auto start is reported enabled, and turns green
            // with the fixed label otherwise.
            if (AutoStartUtils.isAutoStartEnabled(getContext())) {
                closeSyslockButton.setBackgroundResource(R.drawable.shape_rect_eb512b_20);
            } else {
                closeSyslockButton.setText("已修复");
                closeSyslockButton.setBackgroundResource(R.drawable.shape_rect_16b328_20);
            }
        }
    }


    private void setListeners() {
        closeView.setOnClickListener(this::onCloseClick);
        wmButton.setOnClickListener(this::onWmClick);
        closeSyslockButton.setOnClickListener(this::onCloseSyslockClick);
        bootButton.setOnClickListener(this::onBootClick);
        checkBox.setOnCheckedChangeListener(PermissionGuideDialog::onCheckedChanged);
        okView.setOnClickListener(this::onOkClick);
    }

    // 定时在主线程刷新权限状态
    private void startRefresh() {
        refreshTask = new TimerTask() {
            private void refreshOnMain() {
                refreshState();
            }

            public void run() {
                // Timer calls run() on its own background thread, so the view updates in
                // refreshState are handed to AppExecutors.postToMain instead of being called here.
                AppExecutors.getInstance().postToMain(this::refreshOnMain);
            }
        };
        // The first refresh comes after 1000 ms, then one every refreshInterval * 1000 ms, which
        // is 1000 ms with the default of 1.
        timer.schedule(refreshTask, 1000, (long) (refreshInterval * 1000));
    }

    private void initViews() {
        closeView = findViewById(R.id.iv_close);
        wmTipView = findViewById(R.id.tv_wm);
        wmButton = findViewById(R.id.bt_wm);
        closeSyslockLayout = findViewById(R.id.cl_close_syslock);
        closeSyslockText = findViewById(R.id.tv_close_syslock);
        closeSyslockIcon = findViewById(R.id.iv_close_syslock);
        closeSyslockButton = findViewById(R.id.bt_close_syslock);
        bootLayout = findViewById(R.id.cl_boot);
        bootButton = findViewById(R.id.bt_boot);
        bootText = findViewById(R.id.tv_boot);
        bootTipsText = findViewById(R.id.tv_boot_tips);
        checkBox = findViewById(R.id.cb);
        okView = findViewById(R.id.tv_ok);
        // Same check as refreshState, but applied in every mode, so in mode 1 this is the only
        // place the checkbox visibility is set.
        if (RomUtils.hasFloatWindowPermission(getContext()) && !RomUtils.isSyslockClosed()) {
            wmButton.setBackgroundResource(R.drawable.shape_rect_16b328_20);
            wmButton.setText("已修复");
            checkBox.setVisibility(View.VISIBLE);
        } else {
            wmButton.setBackgroundResource(R.drawable.shape_rect_eb512b_20);
            if (!RomUtils.isSyslockClosed()) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
            }
            showWmTips = false;
        }

        if (mode == 1){
            wmTipView.setText("开启【悬浮窗权限】");
            closeSyslockLayout.setVisibility(View.GONE);
            bootLayout.setVisibility(View.GONE);
        } else {
            // When auto start is not enabled, the syslock row is hidden and the boot row is
            // relabelled as step 2.
            if (AutoStartUtils.isAutoStartEnabled(getContext())) {
                closeSyslockLayout.setVisibility(View.VISIBLE);
                closeSyslockButton.setBackgroundResource(R.drawable.shape_rect_eb512b_20);
            } else {
                bootText.setText("2.开机自启动");
                closeSyslockLayout.setVisibility(View.GONE);
                closeSyslockButton.setBackgroundResource(R.drawable.shape_rect_16b328_20);
            }

            // Devices where RomUtils reports no boot support get a tip text instead of the boot
            // button.
            if (RomUtils.isBootSupported()){
                bootButton.setVisibility(View.VISIBLE);
                bootTipsText.setVisibility(View.GONE);
            } else {
                bootButton.setVisibility(View.GONE);
                bootTipsText.setVisibility(View.VISIBLE);
            }
        }

    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onWmClick(View view) {
        // Compares against the label written by refreshState and initViews, so that text must
        // change in all of these places together.
        if (wmButton.getText().toString().trim().equals("已修复")) {
            return;
        }
        // Chooses one settings page: the new ROM permission page first, otherwise the syslock
        // settings when the syslock is closed, otherwise the overlay permission page.
        if (RomUtils.isNewRom()) {
            RomUtils.openNewRomPermissionPage(getContext());
        } else {
            if (RomUtils.isSyslockClosed()) {
                RomUtils.openSyslockSettings(getContext());
            } else {
                RomUtils.openOverlayPermissionSettings(getContext());
            }
        }
    }

    private void onCloseSyslockClick(View view) {
        if (closeSyslockButton.getText().toString().trim().equals("已修复")) {
            return;
        }
        ContextObjectFactory.create(getContext()).start();
    }

    private void onBootClick(View view) {
        RomUtils.openAutoStartSettings(getContext());
    }

    /**
     * Static because it uses no dialog state; it stores the checked flag under
     * should_show_permission_guide.
     */
    private static void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        SpUtils.put("should_show_permission_guide", b);
    }

    private void onOkClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first. The task and the timer are then cancelled so no further
        // refreshes are posted, and timer is nulled so a second dismiss skips the cancel.
        super.dismiss();
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_dialog_open_wm_tips);
        setCanceledOnTouchOutside(false);
        initViews();
        setListeners();
        startRefresh();
    }
}
