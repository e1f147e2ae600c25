package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

/**
 * Image-loading entry points used by views and media utilities.
 */
public interface ImageLoader {

    void loadImage(String url, ImageView view);

    void loadImageWithPlaceholder(String url, ImageView ivAnnounce, int defaultPic);

    /** Loads an image from a resource id. */
    void loadResourceImage(int id, ImageView view, int defaultPic);

    void loadCircleImage(String url, ImageView view);

    void clearImageCache();

    /** Loads an image and delivers the resulting Bitmap via callback. */
    void fetchBitmap(String assets, boolean logo, RequestDataCallback<Bitmap> callback);

    /** Returns a bitmap derived from {@code style}. */
    Bitmap transformBitmap(
            Context context,
            Bitmap style,
            int colorDynamicId,
            int colorWallpaperId);

    /**
     * The Boolean callback reports the load outcome.
     */
    void loadImageWithCallback(String url, ImageView view, int borderResId, RequestDataCallback<Boolean> callback);

    /**
     * The three flags change how the image is loaded; the result comes through the callback.
     */
    void loadImageWithOptions(
            String url,
            ImageView view,
            int emojiExpressionId,
            boolean lm,
            boolean cModel,
            boolean redirect,
            RequestDataCallback<Boolean> callback);

    default void loadImage(int resId, ImageView view, int defaultPic) { loadResourceImage(resId, view, defaultPic); }

    default void loadBitmap(String url, boolean logo, RequestDataCallback<Bitmap> callback) { fetchBitmap(url, logo, callback); }
}
