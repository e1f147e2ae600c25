/*
 * Forwards image display and bitmap requests to an ImageLoader chosen through
 * ApiProvider.getApiByType by the constructor's int argument, which the no-argument constructor
 * sets to -1. Most entry points are thin wrappers that call the loader directly or go through
 * loadImageInternal, which ignores a null ImageView. Callback-based calls with an empty URL answer
 * the callback with null and never reach the loader. cancelRequests, also reached through release,
 * clears the loader, so every loading call has to happen before it.
 */
package app.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import app.api.ApiProvider;
import app.api.ImageLoader;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;

public class ImagePresenter extends BaseController {

    public ImageLoader imageLoader = null;

    public ImagePresenter() {
        this(-1);
    }

    public ImagePresenter(int placeholderResId) {
        imageLoader = ApiProvider.getApiByType(placeholderResId);
    }

    public void displayImage(String imageUrl, ImageView imageView) {
        // Passes -1 as the placeholder id, the same value the other entry points without a
        // placeholder use.
        loadImageSized(imageUrl, imageView, -1);
    }

    public void displayImage(String imageUrl, ImageView imageView, int placeholderResId) {
        loadImageWithPlaceholder(imageUrl, imageView, placeholderResId);
    }

    public void loadImage(String imageUrl, ImageView imageView) {
        displayImage(imageUrl, imageView);
    }

    public void displayResource(int resourceId, ImageView imageView) {
        loadResourceImage(resourceId, imageView);
    }

    /**
     * A page going away drops its loads.
     */
    public void release() {
        cancelRequests();
    }

    public void loadImageSizedWithCallback(String url, ImageView imageView,
                                           int placeholderResId, RequestDataCallback<Boolean> callback) {
        // A null or empty URL makes the callback receive null at once, and the loader is not
        // asked.
        if (TextUtils.isEmpty(url)) {
            callback.dataCallback(null);
        } else {
            imageLoader.loadImageWithCallback(url, imageView, placeholderResId, callback);
        }
    }

    public void loadImageSimple(String url, ImageView imageView) {
        imageLoader.loadImage(url, imageView);
    }

    public void loadImageNoPlaceholder(String url, ImageView imageView) {
        // Goes by the loader's circle-image call, whatever the method name suggests.
        imageLoader.loadCircleImage(url, imageView);
    }

    @Deprecated
    public Bitmap blurBitmap(Context context, Bitmap sourceBitmap, int blurRadius) {
        return blurBitmapWithRadius(context, sourceBitmap, blurRadius, 0);
    }

    public void clearMemoryCache() {
        imageLoader.clearImageCache();
    }

    public void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderResId) {
        loadImageInternal(url, imageView, placeholderResId, true, null);
    }

    public void loadResourceImage(int resourceId, ImageView imageView) {
        // Identical to loadResourceImageQuiet except that the loader receives 1 instead of 0 as
        // its last argument.
        imageLoader.loadResourceImage(resourceId, imageView, 1);
    }

    public void loadImageWithCallback(String url, ImageView imageView, RequestDataCallback<Boolean> callback) {
        loadImageInternal(url, imageView, -1, true, callback);
    }

    @Override
    public void cancelRequests() {
        // Does not call super; it only nulls the loader, so each later call on this presenter that
        // uses the loader needs a new instance.
        imageLoader = null;
    }

    public void loadBitmap(String url, RequestDataCallback<Bitmap> callback) {
        if (TextUtils.isEmpty(url)) {
            callback.dataCallback(null);
        } else {
            // Differs from loadBitmapCached only by passing false as fetchBitmap's second
            // argument.
            imageLoader.fetchBitmap(url, false, callback);
        }
    }

    public final void loadImageInternal(String url, ImageView imageView,
                                        int placeholderResId, boolean enableCache, RequestDataCallback<Boolean> callback) {
        // With a null ImageView nothing is loaded, and the callback is never invoked.
        if (imageView == null) {
            return;
        }
        // The URL is passed on unchecked; only enableCache varies per caller, while the two flags
        // after it are fixed at false.
        imageLoader.loadImageWithOptions(url, imageView, placeholderResId, enableCache, false, false, callback);
    }

    public void loadResourceImageQuiet(int resourceId, ImageView imageView) {
        imageLoader.loadResourceImage(resourceId, imageView, 0);
    }

    public void loadImageSized(String url, ImageView imageView, int placeholderResId) {
        imageLoader.loadImageWithPlaceholder(url, imageView, placeholderResId);
    }

    @Deprecated
    public Bitmap blurBitmapWithRadius(Context context, Bitmap sourceBitmap, int blurRadius, int flag) {
        return imageLoader.transformBitmap(context, sourceBitmap, blurRadius, flag);
    }

    public void loadImageDefault(String url, ImageView imageView) {
        loadImageInternal(url, imageView, -1, true, null);
    }

    public void loadBitmapCached(String url, RequestDataCallback<Bitmap> callback) {
        if (TextUtils.isEmpty(url)) {
            callback.dataCallback(null);
        } else {
            imageLoader.fetchBitmap(url, true, callback);
        }
    }

    @Override
    public void onAttach(Context context) {}

    @Override
    public BaseView getView() {
        // Returns null because this presenter has no view of its own.
        return null;
    }
}
