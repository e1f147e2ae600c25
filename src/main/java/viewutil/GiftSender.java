package viewutil;

import android.view.View;

/**
 * Posts work to a view's thread once laid out, unless the view is gone; a gift panel's send goes
 * through app.gift.GiftSender.
 */
public final class GiftSender {

    private GiftSender() {
    }

    public static void postSafely(View view, Runnable task) {
        if (view != null) {
            view.post(task);
        }
    }

    public static void postDelayedSafely(View view, Runnable task, long delayMillis) {
        if (view != null) {
            view.postDelayed(task, delayMillis);
        }
    }
}
