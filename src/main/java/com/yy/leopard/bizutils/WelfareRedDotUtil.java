package com.yy.leopard.bizutils;

/**
 * The red dot on the welfare entry: shown until the welfare center is opened.
 */
public class WelfareRedDotUtil {
    private static final String KEY = "WELFARE_RED_DOT";

    public static void showWelfareRedDot() {
        ShareUtil.saveBoolean(KEY + UserUtil.getUidString(), true);
    }

    public static boolean getWelfareRedDotState() {
        return ShareUtil.getBoolean(KEY + UserUtil.getUidString(), false);
    }

    public static void clearWelfareRedDot() {
        ShareUtil.saveBoolean(KEY + UserUtil.getUidString(), false);
    }
}
