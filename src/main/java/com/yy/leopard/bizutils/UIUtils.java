/*
 * Reads the app context from BaseRuntimeData and derives pixel sizes from its display metrics. It
 * also keeps one click timestamp shared by every caller.
 */
package com.yy.leopard.bizutils;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.app.model.BaseRuntimeData;

/**
 * Context and screen helpers for the com.yy screens.
 */
public class UIUtils {
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    public static Context getContext() {
        return BaseRuntimeData.getInstance().getContext();
    }

    public static int dpToPx(int dp) {
        // Rounds to nearest: at density 2.75, 10 dp is 27.5, plus 0.5 gives 28.0, so 28 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * True when the click may go ahead: no accepted click in the last half second.
     */
    public static boolean isFastClick() {
        // elapsedRealtime does not follow wall-clock changes, so setting the clock neither blocks
        // nor frees clicks.
        long now = SystemClock.elapsedRealtime();
        // lastClickTime starts at 0, so the first call passes. Refused clicks do not move it, so
        // every click within 500 ms of the last accepted one is refused.
        if (now - lastClickTime >= FAST_CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
