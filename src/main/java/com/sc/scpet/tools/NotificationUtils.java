/*
 * Registers a single low-importance notification channel with id "cnl1" on Android O and later.
 * Earlier versions have no channels, so nothing happens there.
 */
package com.sc.scpet.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationUtils {

    //这里只创建了一个channel所以只要创建一遍就行
    public static void createNotificationChannel(Context context) {
        if (isAndroidO()) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel1 = new NotificationChannel("cnl1", "cnname1", NotificationManager.IMPORTANCE_LOW);
            // Calling again with an existing id does not create a second channel.
            if (manager != null) {
                manager.createNotificationChannel(channel1);
            }
        }
    }

    public static boolean isAndroidO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }


}
