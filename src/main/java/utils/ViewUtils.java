/*
 * Static visibility setters that route through one null-checking helper.
 */
package utils;

import android.view.View;

/**
 * Visibility shortcuts; a null view is ignored.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The single place that skips a null view, so every public setter ignores null the same way.
     */
    private static void set(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void show(View view) {
        set(view, View.VISIBLE);
    }

    public static void visible(View view) {
        set(view, View.VISIBLE);
    }

    public static void makeVisible(View view) {
        set(view, View.VISIBLE);
    }

    public static void hide(View view) {
        set(view, View.GONE);
    }

    public static void gone(View view) {
        set(view, View.GONE);
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike hide and gone.
     */
    public static void invisible(View view) {
        set(view, View.INVISIBLE);
    }
}
