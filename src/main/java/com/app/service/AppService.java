/*
 * Base Android service that runs in the foreground with a low-importance notification unless the
 * stored "service_mode" value is "back_service". All real work is delegated to a lazily created
 * AppServiceMain. onCreate initialises that object before onStartCommand or onDestroy use it, and
 * START_STICKY asks the system to restart the service after it is killed.
 */
package com.app.service;

import app.api.ApiProvider;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.model.RuntimeData;
import com.app.util.Util;

/**
 * 应用服务：非后台模式时以前台通知运行，具体业务交给 AppServiceMain 处理。
 */
public abstract class AppService extends Service {

    /**
     * 具体服务执行类
     */
    private AppServiceMain main = null;


    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null means clients can only start the service.
        return null;
    }


    /**
     * 获取具体服务执行类
     */
    public AppServiceMain getServiceMain() {
        if (main == null) {
            main = new AppServiceMain();
        }
        return main;
    }


    public void onCreate() {
        super.onCreate();

        String serviceMode = (String) ApiProvider.getPrimaryApi().readValue("service_mode", true);
        if (!TextUtils.equals(serviceMode, "back_service")) {//如果是后台型服务，不启动前台任务
            // From Android O a notification channel must exist before a notification can be posted
            // on it. The channel id is the package name and the channel uses low importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = Util.getPackageName(this);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel(channelId, Util.getAppName(this),
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                builder.setContentTitle(Util.getAppName(this));
                builder.setContentText("");

                // Sets the default notification options (defaults)
                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                builder.setAutoCancel(true);
                builder.setShowWhen(true);
                int notificationIcon = RuntimeData.getInstance().getAppConfig().notificationIcon;
                builder.setSmallIcon(notificationIcon);
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
                // notify and startForeground share id 999, so the foreground call takes over the
                // same notification slot instead of adding a second one.
                notificationManagerCompat.notify(999, builder.build());
                startForeground(999, builder.build());
            } else {
                // Before Android O no channel is needed, so only a title and small icon are set.
                startForeground(999, new NotificationCompat.Builder(this)
                        .setContentTitle(Util.getAppName(this))
                        .setSmallIcon(RuntimeData.getInstance().getAppConfig().notificationIcon)
                        .build());
            }


        }
        // This runs in every mode, after any foreground setup, so main is non-null for
        // onStartCommand and onDestroy.
        main = getServiceMain();
        main.init(getApplicationContext());
    }

    public void onDestroy() {
        main.onDestroy();
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags,
                              int startId) {
        // A sticky service restarted by the system receives a null intent, which is not forwarded.
        if (intent != null) {
            main.onStartCommand(intent);
        }
        /**
         * Service 会在被从意外终止后重新启动
         */
        return START_STICKY;
    }
}
