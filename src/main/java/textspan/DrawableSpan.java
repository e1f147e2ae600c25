package textspan;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A picture (an icon, a badge) inline in a text, on the text's baseline.
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }
}
