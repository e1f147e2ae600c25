/*
 * Converts between dp, sp and pixels and reports screen sizes. The methods without a parameter
 * read metrics from the context held by RuntimeData, so that context must be set before they are
 * called; the others use the context passed in.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.app.model.RuntimeData;

/**
 * Screen sizes in pixels and dp conversions, from the application's display metrics.
 */
public class DisplayHelper {

    private static DisplayMetrics metrics() {
        return RuntimeData.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public static int getWidthPixels() {
        return metrics().widthPixels;
    }

    public static int getHeightPixels() {
        return metrics().heightPixels;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int pxToDp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** the whole display, system bars included */
    public static int getWindowRealWidth(Context context) {
        return realSize(context).x;
    }

    public static int getWindowRealHeight(Context context) {
        return realSize(context).y;
    }

    private static Point realSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // getRealSize fills in the full display size; without a WindowManager the metrics size
            // is used instead, which can be smaller.
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            point.set(dm.widthPixels, dm.heightPixels);
        }
        return point;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status bar dimension by name; 0 is returned when no such
        // resource is found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The soft keyboard counts as shown when the visible window is more than a fifth shorter than
     * the screen.
     */
    public static boolean isSoftShowing(Activity activity) {
        if (activity == null) return false;
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // rect.bottom is where the visible part of the window ends: a 2000 px decor view with a
        // visible bottom at 1200 leaves 800 px hidden, more than 400, so the keyboard counts as
        // shown.
        return screenHeight - rect.bottom > screenHeight / 5;
    }

    public static int sp2Px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int getDensityDPI(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
