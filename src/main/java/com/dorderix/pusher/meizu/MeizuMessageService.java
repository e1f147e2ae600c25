/*
 * Receives Meizu push SDK callbacks and forwards only the registration push ID, prefixed with
 * "meizu_", to a static ResultCallback; the tag, alias, unregister and switch-status callbacks do
 * nothing. The callback has to be installed through setMeizuPushCallback before registration
 * reports, or the ID is dropped.
 */
package com.dorderix.pusher.meizu;

import android.content.Context;

import app.core.callback.ResultCallback;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MeizuMessageService extends MzPushMessageReceiver {
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        if (meizuPushCallback != null && registerStatus != null) {
            // A push ID of "abc" is passed on as "meizu_abc".
            meizuPushCallback.onResult("meizu_" + registerStatus.getPushId());
        }
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    /**
     * Static, so every receiver instance reports to the one callback set last.
     */
    public static ResultCallback meizuPushCallback;

    public static void setMeizuPushCallback(ResultCallback callback) {
        meizuPushCallback = callback;
    }
}
