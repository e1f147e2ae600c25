package com.yy.leopard.comutils;

import android.content.Context;

public class SystemUtils {
    /**
     * The device's IMEI is not readable by apps on current Android; requests carry an empty one.
     */
    public static String getImei(Context context) {
        return "";
    }
}
