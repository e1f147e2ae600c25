/*
 * Sets one drawable on one side of a TextView, clamping the side index to 0..3 and clearing the
 * other three sides.
 */
package util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Puts a picture beside a text view's text: direction 0 left, 1 top, 2 right, 3 bottom.
 */
public final class TextViewUtil {

    private TextViewUtil() {
    }

    public static void setTextDrawable(TextView view, int drawableRes, int direction) {
        if (view == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
        Drawable[] drawables = new Drawable[4];
        // Out-of-range directions are clamped, e.g. 5 becomes 3 (bottom) and -1 becomes 0 (left).
        drawables[Math.max(0, Math.min(3, direction))] = drawable;
        // The other three slots are null, so any drawables previously on those sides are removed.
        view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
