package image;

import android.graphics.Bitmap;

/**
 * Loads the picture of a url; called off the main thread, null when it can't be had.
 */
public interface BitmapLoader {

    Bitmap load(String url);
}
