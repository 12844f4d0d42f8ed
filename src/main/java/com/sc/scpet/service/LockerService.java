package com.sc.scpet.service;

import android.content.Context;
import android.content.Intent;

import com.sc.scpet.tools.LockerSettings;

/**
 * The lock-screen service; it starts only while the user has the locker on, and keeps running once
 * started.
 */
public class LockerService extends BaseService {

    public static void startLocker(Context context) {
        if (LockerSettings.isEnabled()) {
            context.startService(new Intent(context, LockerService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
