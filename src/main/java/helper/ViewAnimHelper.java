package helper;

import android.view.View;

/**
 * Slides a view (e.g. the banner over a chat list) in or out with a short fade, so it gives way
 * while the user scrolls and comes back when the list rests.
 */
public final class ViewAnimHelper {

    private static final long DURATION = 200L;

    private ViewAnimHelper() {
    }

    /**
     * @param show true: fade the view in (made visible first); false: fade it out, then GONE
     */
    public static void animateShow(final View view, boolean show) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (show) {
            if (view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f) {
                return;
            }
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(DURATION).start();
        } else {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                }
            }).start();
        }
    }
}
