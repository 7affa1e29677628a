/*
 * Posts a high-priority notification that can appear as a heads-up banner, built with
 * NotificationCompat on the context this class wraps. On API 26 and later it first registers the
 * app's high-importance channel, because there the notification's importance comes from its
 * channel. The NotificationManager is fetched lazily on first use and kept for later calls.
 */
package com.velravex.bim.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.velravex.bim.R;

/**
 * The app's notification helper: shows a heads-up notification (high
 * importance; on API 26+ through the app's own channel).
 */
public class NotificationUtils extends ContextWrapper {

    /**
     * The same id is used to create the channel and to build the notification; on API 26+ they
     * must match or the system does not show the notification.
     */
    private static final String CHANNEL_ID = "bim_message";

    private NotificationManager manager;

    public NotificationUtils(Context base) {
        super(base);
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * 发送悬挂式通知
     */
    public void sendHungUpNotification(String title, String content, PendingIntent intent) {
        // Creating a channel whose id already exists does not add a second one, so repeating this
        // on every call is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            getManager().createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.login_bim_logo_icon)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        // The current time cut to an int is used as the notification id, so a later call normally
        // gets a new id and does not replace the earlier notification.
        getManager().notify((int) System.currentTimeMillis(), builder.build());
    }
}
