/*
 * Receives broadcasts whose action is the app package name plus ".action.notification" and takes a
 * NotificationForm from the "param" extra. It hands the form to handleNotification, which by
 * default opens the form's client URL through the primary API's navigator. onReceive filters the
 * action and the final handleIntent unpacks the extra, so subclasses change only
 * handleNotification.
 */
package com.app.receiver;

import app.api.ApiProvider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.model.form.NotificationForm;

import java.io.Serializable;

public abstract class NoticeMessageReceiver extends BroadcastReceiver {


    public final void handleIntent(Context ctx, Intent intent) {
        Bundle bundle = intent.getExtras();
        NotificationForm notification = null;
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("param");
            if (serializable != null) {
                try {
                    // When "param" holds some other type, the cast throws and is caught, so the
                    // form stays null and handleNotification receives null.
                    notification = (NotificationForm) serializable;
                } catch (Exception ignored) {
                    // 不是 NotificationForm 时按空消息处理
                }
            }
        }
        handleNotification(notification);
    }


    /**
     * 处理消息，你可以根据此消息的具体信息，去跳转到你想要的页面或者调用接口。
     *
     * @param notif 消息内容
     */
    public void handleNotification(NotificationForm notif) {
        // A null form, from a missing or wrong extra, is ignored rather than navigated.
        if (notif != null) {
            ApiProvider.getPrimaryApi().getNavigator().openUrl(notif.getClient_url());
        }
    }


    /**
     * 接收到消息后，先把消息还原成 App 可处理的数据格式，然后再调用 handleNotification 方法处理此消息
     */
    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        if (paramIntent != null && paramContext != null) {
            String action = paramIntent.getAction();
            if (TextUtils.equals(action, paramContext.getPackageName() +
                    ".action.notification")) {
                handleIntent(paramContext, paramIntent);
            }

        }
    }
}
