// Stand-in for AndroidAutoSize (me.jessyan.autosize, not served by Maven Central): the design
// size and the system's own metrics, kept to scale from and to restore.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    Application application;
    float initDensity = -1;
    int initDensityDpi;
    float initScaledDensity;
    int designWidthInDp = 360;
    int designHeightInDp = 640;
    boolean stop;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    void init(Application app) {
        if (initDensity > 0) {
            return;
        }
        application = app;
        DisplayMetrics m = app.getResources().getDisplayMetrics();
        initDensity = m.density;
        initDensityDpi = m.densityDpi;
        initScaledDensity = m.scaledDensity;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
        return this;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        this.designHeightInDp = designHeightInDp;
        return this;
    }

    public boolean isStop() {
        return stop;
    }

    /** Stops adapting and gives the activity back the system's density. */
    public void stop(Activity activity) {
        stop = true;
        if (initDensity > 0) {
            AutoSize.setDensity(activity, initDensity, initDensityDpi, initScaledDensity);
        }
    }

    public void restart() {
        stop = false;
    }
}
