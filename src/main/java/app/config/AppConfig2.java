/*
 * Static app-wide settings: names, keys, app IDs, login channel names, a retry limit and the
 * launcher icon. Every field is public, static and non-final, so any code can read or reassign it.
 */
package app.config;

import com.faceunity.none.R;

public class AppConfig2 {
    public static String primaryTag = "xyyd";
    public static String appName = "peltelor";
    public static String secretKey = "YOUR_SECRET_KEY";
    public static boolean debugEnabled = false;
    public static String signatureKey = "YOUR_SIGNATURE_KEY";
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    /**
     * The string is split at commas into three entries, each left encoded as written.
     */
    public static String[] entries = "aHR0cHM6Ly9hcGkubGlhbzM2MC5jbg==,aHR0cHM6Ly9hcGkuaWdnY2MuY24=,aHR0cHM6Ly9hcGkubW9tbzkuY24="
            .split(",");
    public static String defaultValue = "";
    /**
     * Kept as one comma-separated string; unlike entries, it is not split here.
     */
    public static String loginChannels = "weixin,alipay_sdk,google";
    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static int maxRetryCount = 3;
    public static int launcherIconRes = R.mipmap.ic_launcher; // 启动图标ID
}
