/*
 * Reads the current width in pixels from the context's display metrics.
 */
package app.ad;

import android.content.Context;

public class ScreenUtils2 {

    /**
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
