/*
 * Puts the owning service in the foreground with a low-importance notification, and later takes it
 * out again. On Android O and above a channel is created first. Tapping the notification sends the
 * toggle action to SnakeService, and showNotification must run before hideNotification has
 * anything to stop.
 */
package com.sc.snake.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sc.scpet.R;

public final class ForegroundNotifier {
    /**
     * Remembered from the last showNotification call so hideNotification knows which service to
     * stop.
     */
    private Service service;

    public final synchronized void showNotification(Service service,String text) {
        this.service = service;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not create a second one, so calling
            // this on every show is harmless.
            nm.createNotificationChannel(new NotificationChannel("notification", "notification", NotificationManager.IMPORTANCE_LOW));

        }
        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this.service, "notification");
        } else  {
            builder = new Notification.Builder(this.service);
        }

        // Android M and later take FLAG_IMMUTABLE; older versions get no flags.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // Tapping sends this action to SnakeService.onStartCommand, which then cleans up and does
        // not show the overlay again.
        Intent toggle = new Intent(service, SnakeService.class).setAction("com.digitalcosmos.toggle");
        PendingIntent toggleIntent = PendingIntent.getService(service, 0, toggle,flags);
        builder.setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle(this.service.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(toggleIntent);
        if (this.service != null) {
            // The fixed id 123 means a repeat call replaces the same notification instead of
            // adding another.
            this.service.startForeground(123, builder.build());
        }
    }

    public final void hideNotification() {
        Service service = this.service;
        if (service != null) {
            // true also removes the notification.
            service.stopForeground(true);
        }
    }
}
