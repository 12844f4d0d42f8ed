/*
 * Full-screen transparent activity that waits for one touch: the first press on its view starts
 * BrokenScreenService, then the activity finishes with no exit animation. The handled flag blocks
 * further presses until onPause clears it.
 */
package com.sc.scpet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sc.scpet.R;
import com.sc.scpet.service.BrokenScreenService;

public class BrokeTriggerActivity extends Activity {
    boolean handled = false;// 已触发过则不再响应
    /**
     * From Lollipop the layout extends under the status bar, which draws its own background in a
     * fully transparent colour; older versions use the translucent status flag instead.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // 设置状态栏透明
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色为透明
            window.setStatusBarColor(0x00000000);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_broke_trigger);


        LinearLayout transparentView = findViewById(R.id.transparent_view);
        transparentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN counts, so the move and up events of the same touch return
                // false and are passed on.
                if(!handled && motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    startService(new Intent(BrokeTriggerActivity.this, BrokenScreenService.class));
                    handled = true;
                    finish();
                    // Zero animations make the activity vanish at once after finish.
                    overridePendingTransition(0,0);
                    return true;
                } else {
                    return false;
                }
            }
        });
        setTransparentStatusBar(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reset so that a later return to this activity reacts to touch again.
        handled = false;
    }
}
