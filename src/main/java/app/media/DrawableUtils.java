package app.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Drawables named by a theme attribute of the current context.
 */
public class DrawableUtils {

    /**
     * The drawable the context's theme sets for attr, or null when the theme sets none.
     */
    public static Drawable getAttrDrawable(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getDrawable(0);
        } catch (Exception e) {
            return null;
        } finally {
            array.recycle();
        }
    }
}
