package com.youyuan.baselib.systembar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar text colour: dark text on a light bar, or light text on a dark bar.
 */
public class StatusBarUtil {

    public static void setStatusBarMode(Activity activity, boolean darkText) {
        setDarkStatusBarText(activity, darkText);
    }

    public static void setDarkStatusBarText(Activity activity, boolean darkText) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
