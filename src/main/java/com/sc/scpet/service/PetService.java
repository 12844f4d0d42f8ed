/*
 * Keeps one overlay window per desktop pet, each a MascotView sized to its sprite, and moves every
 * window to its pet's position every 16 ms. Each start calls showPets, which drops the windows
 * PetManager reports stale, preloads sprites, then builds a view, bubble, window and frame timer
 * for each pet getHiddenPets returns. Each pet's Timer fires on its own thread and posts
 * followMascot to a main-looper handler, so window updates run on the UI thread. A screen on/off
 * receiver pauses and resumes drawing, configuration changes recompute bounds, and onDestroy tears
 * every window down through removeMascotView.
 */
package com.sc.scpet.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.common.commonutils.net.users.bean.PetBean;
import com.sc.scpet.MascotView;
import com.sc.scpet.PetManager;
import com.sc.scpet.animations.Hide;
import com.sc.scpet.data.SpritesCache;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Shows the pets PetManager holds: one overlay window per pet (a MascotView sized to its sprite)
 * plus its speech bubble window, moved to the pet's position every frame. Each start (action
 * "com.digitalcosmos.start") brings the windows in line with PetManager's pets and settings.
 */
public class PetService extends BaseService {

    /**
     * Frame period of the follow timers: 1000 / 16 gives about 62 updates a second.
     */
    private static final long FRAME_MS = 16;

    private WindowManager windowManager;
    /**
     * Bound to the main looper so timer ticks, which run on each Timer's own thread, can hand
     * window updates to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter lets only the screen-on and screen-off actions through, so anything but
            // ACTION_SCREEN_ON here means screen off.
            boolean on = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
            for (MascotView mv : PetManager.getInstance().getMascots()) {
                if (on) mv.resumeDrawing();
                else mv.pauseDrawing();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Unregistered first thing in onDestroy, so the receiver lives as long as the service.
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showPets();
        // START_STICKY asks the system to restart the service after a kill; the restart may pass a
        // null intent, which is fine since nothing here reads it.
        return START_STICKY;
    }

    void showPets() {
        PetManager pm = PetManager.getInstance();
        // Windows for mascots PetManager no longer keeps go first, through the same teardown
        // onDestroy uses.
        for (MascotView mv : pm.removeStaleMascots()) {
            removeMascotView(mv);
        }
        SpritesCache.getInstance().preload(this, pm.getPetIds());
        for (PetBean pet : pm.getHiddenPets()) {
            final MascotView mv = new MascotView(this, pet);
            // The mascot is registered before its bubble is made; the bubble is keyed by the
            // view's unique id.
            pm.addMascot(mv);
            mv.setBubble(pm.createBubbleView(mv.getUniqueId()));
            // A pet marked hidden starts in the Hide animation, facing its current direction, with
            // its position reset.
            if (pm.isHidden(pet.getPetid())) {
                mv.controller.setAnimation(new Hide(mv.controller.getDirection()));
                mv.controller.resetPosition();
            }
            // This params object is captured by the timer task below and changed in place by
            // followMascot every frame.
            final WindowManager.LayoutParams params = createLayoutParams(mv);
            windowManager.addView(mv, params);
            mv.timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            followMascot(mv, params);
                        }
                    });
                }
            };
            // Delay 0: the first follow runs at once, then every FRAME_MS; the Timer belongs to
            // the MascotView and removeMascotView cancels it.
            mv.timer.schedule(mv.timerTask, 0, FRAME_MS);
        }
    }

    /**
     * Moves the window to the pet (getX also moves a flung pet on) and its bubble along; the pet
     * stands still only while its double-tap menu is open.
     */
    void followMascot(MascotView mv, WindowManager.LayoutParams params) {
        // A tick may still be queued on the handler after the view was removed; updateViewLayout
        // on a detached view throws, so such ticks return here.
        if (mv.getParent() == null) return;
        // The cast truncates, e.g. 120.9 becomes 120.
        params.x = (int) mv.getX();
        params.y = (int) mv.getY();
        windowManager.updateViewLayout(mv, params);
        PetManager.getInstance().updateBubblePosition(mv);
        // Any pause on the controller is cleared each frame while the double-tap menu is closed.
        if (!mv.floatBall.isMenuShowing()) mv.controller.setPaused(false);
    }

    void removeMascotView(MascotView mv) {
        // Timer work stops first so no new tick is posted for a view being removed; ticks already
        // queued are caught by the getParent check in followMascot.
        mv.cancelTimerTask();
        mv.timer.cancel();
        mv.pause();
        mv.floatBall.hideMenu();
        // The getParent check lets this run for a view whose window was never added or is already
        // gone.
        if (mv.getParent() != null) windowManager.removeViewImmediate(mv);
        PetManager.getInstance().removeMascot(mv);
    }

    /**
     * TYPE_PHONE is deprecated, hence the suppression; it is used only below Android O, where
     * TYPE_APPLICATION_OVERLAY does not exist.
     */
    @SuppressWarnings("deprecation")
    WindowManager.LayoutParams createLayoutParams(MascotView mv) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(mv.spriteWidth, mv.spriteHeight, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        // START|TOP gravity makes params.x and params.y offsets from the top-left corner, so the
        // pet's coordinates are copied in unchanged.
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = (int) mv.getX();
        params.y = (int) mv.getY();
        return params;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (MascotView mv : PetManager.getInstance().getMascots()) {
            mv.resetBounds(this);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        // Iterates a copy because removeMascotView takes each view out of PetManager's list while
        // the loop runs.
        for (MascotView mv : new ArrayList<>(PetManager.getInstance().getMascots())) {
            removeMascotView(mv);
        }
        super.onDestroy();
    }
}
