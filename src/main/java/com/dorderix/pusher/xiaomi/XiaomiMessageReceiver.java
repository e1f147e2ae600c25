/*
 * Turns Xiaomi push command results into a registration token: both the command-result and
 * register-result hooks pass the message to getToken, which forwards "xiaomi_" plus the token to a
 * static ResultCallback only for a successful "register" command. Every message is logged whatever
 * its outcome.
 */
package com.dorderix.pusher.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.core.callback.ResultCallback;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiMessageReceiver extends PushMessageReceiver {

    private void getToken(MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The token is the first command argument, or null when the list is missing or empty.
        String token = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        if (!"register".equals(command)) {
            token = "";
        }
        if (message.getResultCode() != 0L) {
            token = "";
        }
        // Blanked or null tokens stop here; command "register", result code 0 and arguments ["t1"]
        // send "xiaomi_t1".
        if (!TextUtils.isEmpty(token) && iPusherService != null) {
            iPusherService.onResult("xiaomi_" + token);
        }
        Log.e("xiaomi", message.getReason() + " " + message.getResultCode() + " ;" + message.getCommand() + token);
    }

    private static ResultCallback iPusherService;

    public static void setiPusherService(ResultCallback iPusherService) {
        XiaomiMessageReceiver.iPusherService = iPusherService;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        getToken(message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        getToken(message);
    }
}
