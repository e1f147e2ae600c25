package com.app.util;

import android.content.res.Configuration;

import com.app.model.RuntimeData;

public class FoldableScreenUtils {

    /**
     * An unfolded foldable reports a large screen (smallest width 600dp or more).
     */
    public static boolean isExpandState() {
        if (RuntimeData.getInstance().getContext() == null) return false;
        Configuration config = RuntimeData.getInstance().getContext().getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }
}
