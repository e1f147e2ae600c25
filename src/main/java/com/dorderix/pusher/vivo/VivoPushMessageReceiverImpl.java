/*
 * Receives vivo push SDK callbacks, forwarding the registration ID with a "vivo_" prefix to a
 * static ResultCallback and logging the payload of pass-through messages; notification clicks are
 * ignored.
 */
package com.dorderix.pusher.vivo;

import android.content.Context;
import android.util.Log;

import app.core.callback.ResultCallback;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {

    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // Without a callback set the ID is dropped, not stored for later.
        if (vivoPushCallback != null) {
            vivoPushCallback.onResult("vivo_" + regId);
        }
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage msg) {
        // The superclass handling runs before the message text is logged at error level.
        super.onTransmissionMessage(context, msg);
        Log.e("vivo", "onTransmissionMessage " + msg.getMessage());
    }

    public static ResultCallback vivoPushCallback;

    public static void setVivoPushCallback(ResultCallback vivoPushCallback) {
        VivoPushMessageReceiverImpl.vivoPushCallback = vivoPushCallback;
    }
}
