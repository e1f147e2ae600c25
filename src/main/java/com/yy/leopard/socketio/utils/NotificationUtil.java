package com.yy.leopard.socketio.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtil {
    /**
     * Whether the user lets this app post notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
