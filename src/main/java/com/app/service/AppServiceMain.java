/*
 * Does the service's work. init optionally finishes deferred startup, then instantiates the
 * configured NoticeMessageReceiver class and registers it, not exported, for the package's
 * notification action. onStartCommand routes intents by their "type" extra, and onDestroy
 * unregisters the receiver. init must run first because it sets the context and API bridge the
 * other methods use.
 */
package com.app.service;

import app.api.ActivityBridge;
import app.api.ApiProvider;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.receiver.NoticeMessageReceiver;
import com.app.util.MLog;

/**
 * 服务具体实现
 *
 */
public class AppServiceMain {

    /**
     * 消息广播接收者
     */
    private NoticeMessageReceiver receiver = null;


    /**
     * APP api接口
     */
    private ActivityBridge appController = null;

    public Context ctx = null;

    private void messageStart(Intent paramIntent) {
        AppConfig appConfig = RuntimeData.getInstance().getAppConfig();
        // Both a non-negative icon resource id and a non-empty shortcut class name are needed to
        // start the page; an id of -1 or an empty name skips it.
        if (appConfig.iconResourceId > -1 && !TextUtils.isEmpty(appConfig.shortcutClassName)) {
            appController.startPageWithCode(ctx, appConfig.iconResourceId, appConfig.shortcutClassName);
        }
    }

    /**
     * 初始化服务，并注册消息广播接收者
     */
    public void init(Context paramContext) {
        MLog.i("start", "Service Main init");
        // Lazy runtime setup and the navigator refresh happen only after the privacy policy dialog
        // has been shown.
        if (RuntimeData.getInstance().hasShownPrivacyPolicyDialog()) {
            MLog.i("start", "Service Main init hasShownPrivacyPolicyDialog");
            RuntimeData.getInstance().initLazy();
            ApiProvider.getPrimaryApi().getNavigator().refresh();
        }
        appController = ApiProvider.getPrimaryApi();
        ctx = paramContext;
        IntentFilter filter = new IntentFilter(paramContext.getPackageName() + ".action.notification");

        Class<? extends NoticeMessageReceiver> messageReceiver = RuntimeData.getInstance().getAppConfig().messageReceiver;
        try {
            // newInstance needs an accessible no-argument constructor. If it or registration
            // throws, receiver is set to null so onDestroy skips unregistering.
            receiver = messageReceiver.newInstance();
            ContextCompat.registerReceiver(paramContext, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            receiver = null;
            e.printStackTrace();
        }
    }


    private final int HANDLER_NOTIFICATION_UPDATE = 1;


    private final int HANDLER_INSTALL_APK = 2;


    /**
     * 关闭服务处理
     */
    public void onDestroy() {
        MLog.w("Service Main destroy");
        if (receiver != null) {
            ctx.unregisterReceiver(receiver);
        }
    }

    /**
     * 处理服务启动命令
     */
    public void onStartCommand(Intent paramIntent) {
        // An intent without a "type" extra reads -1 and matches no case; only type 0 is handled.
        int type = paramIntent.getIntExtra("type", -1);
        switch (type) {
            case 0:
                messageStart(paramIntent);
                break;
        }
    }


}
