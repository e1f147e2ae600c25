package viewutil;

import android.view.View;

/**
 * Shows (VISIBLE) or hides (GONE) a view; a missing view is ignored.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void setViewVisible(View view, boolean visible) {
        if (visible) {
            utils.ViewUtils.show(view);
        } else {
            utils.ViewUtils.gone(view);
        }
    }
}
