package com.yy.util.util;

/**
 * Facts about this build and device that requests carry.
 */
public class YYKit {
    public static final String YY_CODE = "leopard";
    public static final String SHA1 = "";
    public static String versionName = "1.0";
    public static String versionCode = "1";
    public static boolean acceptUserAgreement = false;
    private static int fid;
    private static String mac;
    private static String imei;

    public static String getPublishTime() {
        return PreferenceUtil.getString("k_release");
    }

    /**
     * False: this build talks to the local server, which answers plain JSON.
     */
    public static boolean isProductEnvironment() {
        return false;
    }

    public static String getBaseType() {
        return "3";
    }

    public static void setFid(int value) {
        fid = value;
    }

    public static void setMac(String value) {
        mac = value;
    }

    public static void setImei(String value) {
        imei = value;
    }
}
