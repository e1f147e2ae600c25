/*
 * Pads a view down by the status bar height, and reports display cutout rectangles to a callback
 * once the window insets arrive. One lazily created instance serves every screen, and
 * applyTopInset, applyInsets, fitStatusBar and fitTitleBar all go through applyTo.
 */
package screen;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;

import com.app.util.DisplayHelper;

import notch.NotchHelper;

/**
 * Keeps a screen's title bar clear of the status bar (its height is added to the view's top
 * padding) and tells a screen about the display cutout.
 */
public class ScreenInsets {

    private static ScreenInsets instance;

    public static synchronized ScreenInsets getInstance() {
        if (instance == null) {
            instance = new ScreenInsets();
        }
        return instance;
    }

    public void applyTo(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        int top = DisplayHelper.getStatusBarHeight(activity);
        // The height is added to the current top padding rather than replacing it, so each call on
        // the same view pushes its content down by one more status bar height.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public void applyTopInset(Activity activity, View view) {
        applyTo(activity, view);
    }

    public void applyInsets(Activity activity, View view) {
        applyTo(activity, view);
    }

    public void fitStatusBar(Activity activity, View view) {
        applyTo(activity, view);
    }

    public void fitTitleBar(Activity activity, View view) {
        applyTo(activity, view);
    }

    /**
     * Hands the callback the cutout areas once the window's insets are known.
     */
    public void observe(Activity activity, NotchHelper.InsetsCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The listener runs on every insets dispatch, so the callback may be called many times;
        // info.hasBounds stays false below Android P or when there is no cutout.
        decor.setOnApplyWindowInsetsListener((v, insets) -> {
            NotchHelper.InsetsInfo info = new NotchHelper.InsetsInfo();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
                    info.hasBounds = true;
                    info.bounds.addAll(cutout.getBoundingRects());
                }
            }
            callback.onInsetsChanged(info);
            // Handing the insets on to the view's own handling keeps the default inset behaviour
            // that setting a listener would otherwise replace.
            return v.onApplyWindowInsets(insets);
        });
        // Asks for a fresh dispatch so that a callback registered after layout is still called.
        decor.requestApplyInsets();
    }
}
