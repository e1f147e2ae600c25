// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, never rebuilt here): no Xiaomi push
// service is present, so there is no registration id and registering gets no answer.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static String getRegId(Context context) {
        return null;
    }

    public static void registerPush(Context context, String appId, String appKey) {
        if (Logger.logger != null) {
            Logger.logger.log("mipush not available: register " + appId + " ignored");
        }
    }
}
