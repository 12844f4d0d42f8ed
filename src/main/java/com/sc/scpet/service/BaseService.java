package com.sc.scpet.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's background services; starts the lock-screen service on request.
 */
public abstract class BaseService extends Service {

    /**
     * @param from who asks, for the log
     */
    public static void startLockerService(Context context, String from) {
        LockerService.startLocker(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
