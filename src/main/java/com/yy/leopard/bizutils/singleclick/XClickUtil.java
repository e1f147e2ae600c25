package com.yy.leopard.bizutils.singleclick;

import android.os.SystemClock;
import android.view.View;

/**
 * Tells a repeated click on the same view within the interval, so it can be ignored.
 */
public class XClickUtil {
    private static long mLastClickTime;
    private static int mLastClickViewId;

    public static boolean isFastDoubleClick(View v, long intervalMillis) {
        int viewId = v == null ? 0 : v.getId();
        long time = SystemClock.elapsedRealtime();
        long timeInterval = Math.abs(time - mLastClickTime);
        if (timeInterval < intervalMillis && viewId == mLastClickViewId) {
            return true;
        }
        mLastClickTime = time;
        mLastClickViewId = viewId;
        return false;
    }
}
