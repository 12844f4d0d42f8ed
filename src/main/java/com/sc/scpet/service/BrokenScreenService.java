/*
 * Puts a full-screen picture over every other app as an overlay window and keeps it there until
 * the user taps it. onStartCommand adds the window only when none is up yet, so repeated starts
 * don't stack pictures. The tap listener removes the window, posts BrokenEvent on the default
 * EventBus and stops the service, and onDestroy removes any window still showing. windowManager
 * and overlayView are the state these steps share: overlayView is set once the window is added and
 * cleared when it is removed.
 */
package com.sc.scpet.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.common.commonutils.model.BrokenEvent;
import com.sc.scpet.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The broken-screen prank, started by BrokeTriggerActivity: a full-screen overlay showing the
 * broken-screen picture until it is tapped; the tap takes it away, posts BrokenEvent and stops the
 * service.
 */
public class BrokenScreenService extends Service {
    private WindowManager windowManager;
    private View overlayView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (overlayView == null) {
            showOverlay();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service, so
        // the picture does not come back on its own.
        return START_NOT_STICKY;
    }

    private void showOverlay() {
        // From Android O on, apps must use TYPE_APPLICATION_OVERLAY; FLAG_NOT_FOCUSABLE leaves key
        // input to the app below, while taps on the picture still reach the view, and the layout
        // flags let the window cover the whole screen area.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        ImageView view = new ImageView(this);
        // FIT_XY stretches the picture over the whole window whatever the screen's aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(R.drawable.broken_screen);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window goes before the event is posted; stopSelf then leads to onDestroy,
                // whose removeOverlay finds overlayView null and does nothing.
                removeOverlay();
                EventBus.getDefault().post(new BrokenEvent());
                stopSelf();
            }
        });
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, params);
        overlayView = view;
    }

    private void removeOverlay() {
        if (overlayView != null) {
            // removeViewImmediate detaches at once, so the window is gone before overlayView is
            // cleared.
            windowManager.removeViewImmediate(overlayView);
            overlayView = null;
        }
    }

    @Override
    public void onDestroy() {
        removeOverlay();
        super.onDestroy();
    }
}
