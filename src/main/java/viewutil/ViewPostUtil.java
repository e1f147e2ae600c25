package viewutil;

import android.view.View;

/**
 * Runs a task after the view's next layout pass (a missing view runs nothing).
 */
public final class ViewPostUtil {

    private ViewPostUtil() {
    }

    public static void post(View view, Runnable task) {
        if (view != null) {
            view.post(task);
        }
    }
}
