// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// dp to px.
package com.bytedance.msdk.adapter.util;

import android.content.Context;

public class UIUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
