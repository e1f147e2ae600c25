package viewutil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows or hides a view with a short animation: it slides in from (or out to) its own height, or
 * width when horizontal, and fades when fade is set; a hidden view ends up GONE.
 */
public class NameplateLoader {

    public static void animateVisibility(final View view, final boolean show, boolean horizontal, boolean fade, long durationMs) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (show) {
            view.setVisibility(View.VISIBLE);
            if (horizontal) {
                view.setTranslationX(-view.getWidth());
            } else {
                view.setTranslationY(view.getHeight());
            }
            view.setAlpha(fade ? 0f : 1f);
            view.animate().translationX(0f).translationY(0f).alpha(1f).setDuration(durationMs).setListener(null).start();
        } else {
            view.animate()
                    .translationX(horizontal ? -view.getWidth() : 0f)
                    .translationY(horizontal ? 0f : view.getHeight())
                    .alpha(fade ? 0f : 1f)
                    .setDuration(durationMs)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(View.GONE);
                            view.setTranslationX(0f);
                            view.setTranslationY(0f);
                            view.setAlpha(1f);
                        }
                    }).start();
        }
    }
}
