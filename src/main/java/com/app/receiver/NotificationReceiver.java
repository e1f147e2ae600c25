/*
 * Concrete receiver that passes each notification to the base handler, which opens its client URL.
 */
package com.app.receiver;

import com.app.model.form.NotificationForm;

/**
 * 系统消息接收者
 */

public class NotificationReceiver extends NoticeMessageReceiver {
    @Override
    public void handleNotification(NotificationForm notif) {
        super.handleNotification(notif);
    }
}
