package com.sc.scpet.service;

import android.content.Context;
import android.content.Intent;

/**
 * The lock-screen service; it keeps running once started.
 */
public class LockerService extends BaseService {

    public static void startLocker(Context context) {
        context.startService(new Intent(context, LockerService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
