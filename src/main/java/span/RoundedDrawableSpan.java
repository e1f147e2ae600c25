package span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A loaded picture (a rounded bitmap drawable, already sized) in place of an <img> tag.
 */
public class RoundedDrawableSpan extends ImageSpan {

    public RoundedDrawableSpan(Drawable drawable) {
        super(drawable);
    }
}
