/*
 * Shows a green banner about 100dp tall at the top of the screen telling the user to turn on the
 * "display over other apps" switch, then closes itself after ten seconds. The window lets touches
 * outside the banner pass through to whatever lies behind it.
 */
package com.sc.scpet.ui.activity.guide;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sc.scpet.base.LBaseActivity;

public class GuideOpenDrawOverlaysActivity extends LBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // FLAG_NOT_TOUCH_MODAL sends touches outside this window's bounds to the windows behind
        // it, so the screen underneath stays usable while the banner is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        TextView view = new TextView(this);
        view.setText("打开 【允许显示在其他应用的上层】开关\n注意：\n1、可能开关的名字稍微不同；2、必须打开，否则锁屏无法正常使用");
        view.setTextColor(0xff000000);
        view.setPadding(20, 20, 20, 20);
        view.setGravity(Gravity.LEFT);
        view.setBackgroundColor(0xff00ff00);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (100 * getResources().getDisplayMetrics().density));
        params.gravity = Gravity.LEFT | Gravity.TOP;
        setContentView(view, params);

        // The timer checks destroyed so that finish() is skipped if the activity has already been
        // destroyed during the ten-second wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed)
                    finish();
            }
        }, 10000);

    }

    /**
     * Set only in onDestroy and read by the delayed finish runnable.
     */
    boolean destroyed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
