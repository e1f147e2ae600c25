// Stand-in for AndroidAutoSize (me.jessyan.autosize, not served by Maven Central): scales an
// activity's density so that the screen width (or height) is the design size in dp.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.autosize.internal.CustomAdapt;

public class AutoSize {
    public static void checkAndInit(Application application) {
        AutoSizeConfig.getInstance().init(application);
    }

    /** Uses the activity's own design size when it gives one, else the global design width. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.stop || activity instanceof CancelAdapt) {
            return;
        }
        if (activity instanceof CustomAdapt) {
            CustomAdapt adapt = (CustomAdapt) activity;
            autoConvertDensity(activity, adapt.getSizeInDp(), adapt.isBaseOnWidth());
        } else {
            autoConvertDensity(activity, config.designWidthInDp, true);
        }
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.initDensity <= 0) {
            checkAndInit(activity.getApplication());
        }
        if (sizeInDp <= 0) {
            return;
        }
        DisplayMetrics m = activity.getResources().getDisplayMetrics();
        int px = isBaseOnWidth ? Math.min(m.widthPixels, m.heightPixels) : Math.max(m.widthPixels, m.heightPixels);
        float density = px / sizeInDp;
        float scaled = density * (config.initScaledDensity / config.initDensity);
        setDensity(activity, density, (int) (density * 160), scaled);
    }

    /**
     * Only density, densityDpi and scaledDensity of the activity's and application's metrics
     * change here; AndroidAutoSize also sets xdpi for its subunits and the configuration's screen
     * width and height in dp.
     */
    static void setDensity(Activity activity, float density, int densityDpi, float scaledDensity) {
        DisplayMetrics[] all = {activity.getResources().getDisplayMetrics(),
                activity.getApplication() == null ? null : activity.getApplication().getResources().getDisplayMetrics()};
        for (DisplayMetrics m : all) {
            if (m != null) {
                m.density = density;
                m.densityDpi = densityDpi;
                m.scaledDensity = scaledDensity;
            }
        }
    }
}
