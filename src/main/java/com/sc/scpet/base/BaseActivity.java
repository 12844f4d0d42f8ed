/*
 * Base activity that owns the window's view tree: onCreate builds a root FrameLayout, puts a
 * full-size content FrameLayout in it and then adds the title bar, and the final setContentView
 * overrides send every subclass layout into that content frame. Subclasses steer setup through
 * hooks that onCreate reads once: isSecureWindow, isPortraitOnly, isFitsSystemWindowsEnabled and
 * createTitleBar. The class also keeps a lazily created LoadingHandler for progress messages, an
 * optional wake lock, and checks against stored preference values.
 */
package com.sc.scpet.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;

import com.common.commonutils.StatusBarUtils;
import com.common.commonutils.common.NetworkStatus;
import com.common.commonutils.net.progress.LoadingHandler;
import com.common.commonutils.utils.DateUtils;
import com.common.commonutils.utils.SpUtils;
import com.common.commonutils.widget.LBaseTitle;
import com.sc.scpet.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class BaseActivity extends RxAppCompatActivity {

    /**
     * Read only in onCreate, through isFitsSystemWindowsEnabled, so setFitsSystemWindows must run
     * before super.onCreate to affect the root layout.
     */
    private boolean fitsSystemWindows = false;

    private LoadingHandler handler;

    protected FrameLayout rootLayout;
    private FrameLayout contentLayout;
    private PowerManager.WakeLock wakeLock = null;
    private LBaseTitle titleBar;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean isImmersive() {
        return false;
    }

    /**
     * Creates and acquires the lock once; later calls do nothing while wakeLock is non-null.
     * acquire() has no timeout, so the lock stays held until releaseWakeLock.
     */
    public void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off;
            // ON_AFTER_RELEASE resets the user-activity timer when the lock is released.
            int flag = PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE;
            wakeLock = pm.newWakeLock(flag, getClass().getCanonicalName());
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    protected LBaseTitle createTitleBar() {
        return new LBaseTitle(this);
    }

    public <T extends View> T findView(@IdRes int resId) {
        return this.findViewById(resId);
    }

    public LBaseTitle getTitleBar() {
        return titleBar;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSecureWindow()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Portrait is requested by default, except on API 26 (Build.VERSION_CODES.O), where the
        // orientation is left unset.
        if (isPortraitOnly() && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        rootLayout = new FrameLayout(this);
        rootLayout.setFitsSystemWindows(isFitsSystemWindowsEnabled());

        titleBar = createTitleBar();
        // A subclass that returns null from createTitleBar still gets a default LBaseTitle, so
        // getTitleBar is non-null after onCreate.
        if (titleBar == null) {
            titleBar = new LBaseTitle(this);
        }
        titleBar.initView();

        contentLayout = new FrameLayout(this);
        contentLayout.setId(R.id.base_activity_content_layout);

        // contentLayout is added before the title bar, so within the FrameLayout the title bar is
        // drawn on top of the content.
        rootLayout.addView(contentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        rootLayout.addView(titleBar);

        // Must go through super, because this class's own setContentView overrides would add
        // rootLayout into contentLayout, which is its own child.
        super.setContentView(rootLayout);
        StatusBarUtils.init(this);
    }

    protected boolean isSecureWindow() {
        return false;
    }

    protected boolean isPortraitOnly() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Hides only when a handler already exists, so destroying an activity that never showed
        // progress does not create one.
        if (handler != null) {
            hideProgress();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (NetworkStatus.getInstance().getNetworkType() == -1) {
            onLoginRequired();
        }
    }

    protected void onLoginRequired() {

    }

    public void showProgress() {
        getHandler().sendEmptyMessage(1);
    }

    public void hideProgress() {
        getHandler().sendEmptyMessage(2);
    }

    public LoadingHandler getHandler() {
        if (handler == null) {
            handler = new LoadingHandler(this, null, false, "");
        }
        return handler;
    }

    /**
     * 判断 key 对应的存储值是否与 value 一致
     */
    public boolean isStoredValueEqual(String key, String value) {
        // A missing key reads as the empty string; value must be non-null, or equals throws
        // NullPointerException.
        String storedKey = SpUtils.get(key, "");
        return value.equals(storedKey);
    }

    /**
     * 判断 key 对应的存储日期是否为今天
     */
    public boolean isSavedToday(String key) {
        String storedKey = SpUtils.get(key, "");
        // Matches only when the stored string uses the same yyyy-MM-dd pattern as today's
        // formatted date.
        String todayKey = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        return todayKey.equals(storedKey);
    }

    public boolean getFitsSystemWindows() {
        return fitsSystemWindows;
    }


    @Override
    public final void setContentView(int layoutResID) {
        // Inflates against contentLayout with attachToRoot false so the view gets FrameLayout
        // layout params, then the View overload adds it.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, contentLayout, false));
    }

    @Override
    public final void setContentView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without params is made to fill the content frame; each call adds another child
        // and does not replace earlier ones.
        if (params == null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        contentLayout.addView(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    protected boolean isFitsSystemWindowsEnabled() {
        return getFitsSystemWindows();
    }

    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            // Clearing the field after release lets a later acquireWakeLock create a fresh lock.
            wakeLock = null;
        }
    }

    public void setFitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
    }
}
