package com.app.views.guideview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Small view helpers of the guide pages.
 */
public class ViewCompat2 {

    public static class ViewAdjuster {

        /** a guide page covers its parent: one without layout params gets match_parent both ways */
        public static void adjust(View view) {
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
