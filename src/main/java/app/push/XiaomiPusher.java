/*
 * Registers the app with the MiPush service. loadCredentials must run first: it fills APPID and
 * APPKEY from the PushConfig and falls back to getMetaData for whichever is still empty.
 * registerPush stops early while either value is empty. Otherwise it routes SDK logging to Logcat
 * and hands the callback to XiaomiMessageReceiver. It then either reports an already cached
 * registration id at once or asks MiPushClient to register.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorderix.pusher.xiaomi.XiaomiMessageReceiver;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.core.callback.ResultCallback;
import app.push.base.PushBase;
import app.push.base.PushConfig;

/**
 * 小米推送，基于 MiPush SDK。
 */
public class XiaomiPusher extends PushBase {

    public String APPID = "";
    public String APPKEY = "";
    /**
     * 自定义 logger，输出到 Logcat。
     */
    public LoggerInterface newLogger = new LoggerInterface() {
        @Override
        public void log(String s, Throwable throwable) {
            Log.d("", s, throwable);
        }

        @Override
        public void log(String s) {
            Log.d("", s);
        }

        @Override
        public void setTag(String tag) {
            // ignore
        }
    };

    @Override
    public void loadCredentials(Context applicationContext, PushConfig pushConfig) {
        // A null config leaves the fields as they were, so only the metadata fallback below can
        // fill them.
        if (pushConfig != null) {
            APPID = pushConfig.getXiaomiAppId();
            APPKEY = pushConfig.getXiaomiAppKey();
        }
        if (TextUtils.isEmpty(APPID)) {
            APPID = getMetaData(applicationContext, "");
            APPID = APPID.replace("", "");

        }
        if (TextUtils.isEmpty(APPKEY)) {
            APPKEY = getMetaData(applicationContext, "");
            APPKEY = APPKEY.replace("", "");

        }
        log("param APPID:" + APPID + " appkey:" + APPKEY);
    }

    @Override
    public void registerPush(Context applicationContext, final ResultCallback callback) {
        // The callback is never invoked on this path, so a caller waiting on it receives nothing.
        if (TextUtils.isEmpty(APPID) || TextUtils.isEmpty(APPKEY)) {
            logError("");
            logError("");
            return;
        }
        log("" + APPID + "; appkey " + APPKEY);
        //打开Log
        Logger.setLogger(applicationContext, newLogger);
        XiaomiMessageReceiver.setiPusherService(callback);
        // A non-empty id means a registration already exists locally, so no new registration
        // request is sent.
        String regId = MiPushClient.getRegId(applicationContext);
        if (TextUtils.isEmpty(regId)) {
            MiPushClient.registerPush(applicationContext, APPID, APPKEY);
        } else {
            if (null != callback) {
                callback.onResult("" + regId);
            }
        }
    }
}
