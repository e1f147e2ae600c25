/*
 * A lazily created singleton whose many public methods are aliases over a few Glide requests:
 * plain, with placeholder and error pictures, circle-cropped, rounded, gif and resource. The two
 * private helpers add the optional placeholder and error pictures and build the rounded-corner
 * options, and the public methods combine them. Each call starts a Glide request tied to the given
 * context and loads into the view.
 */
package imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures into image views through Glide: plain, with placeholder/error pictures, as a
 * circle (avatars, icons), with rounded corners (radius in dp), gifs and resources.
 */
public class ImageLoader {

    private static ImageLoader instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * A resource id of 0 or below means none, so callers pass 0 to skip the placeholder or the
     * error picture.
     */
    private static <T> RequestBuilder<T> holders(RequestBuilder<T> builder, int placeholder, int error) {
        if (placeholder > 0) {
            builder = builder.placeholder(placeholder);
        }
        if (error > 0) {
            builder = builder.error(error);
        }
        return builder;
    }

    private static RequestOptions rounded(Context ctx, int radiusDp) {
        // Converts dp to pixels with the screen density, with a minimum of 1 px. For example, 8dp
        // at density 2.75 gives 22px, and 0dp becomes 1px, since Glide's RoundedCorners needs a
        // positive radius.
        int px = Math.max(1, Math.round(radiusDp * ctx.getResources().getDisplayMetrics().density));
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped picture
        // that fills the view.
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(px));
    }

    public void loadImage(Context ctx, String url, ImageView view) {
        Glide.with(ctx).load(url).into(view);
    }

    public void loadImage(Context ctx, String url, ImageView view, int placeholder, int error) {
        holders(Glide.with(ctx).load(url), placeholder, error).into(view);
    }

    /**
     * This method and load, displayImage and displayUrl below all forward to loadImage with a
     * placeholder and an error picture.
     */
    public void loadImageWithDefault(Context ctx, String url, ImageView view, int placeholder, int error) {
        loadImage(ctx, url, view, placeholder, error);
    }

    public void load(Context ctx, String url, ImageView view, int placeholder, int error) {
        loadImage(ctx, url, view, placeholder, error);
    }

    public void displayImage(Context ctx, String url, ImageView view, int placeholder, int error) {
        loadImage(ctx, url, view, placeholder, error);
    }

    public void displayUrl(Context ctx, String url, ImageView view, int placeholder, int error) {
        loadImage(ctx, url, view, placeholder, error);
    }

    /**
     * Circle crop with the optional pictures; loadAvatar, loadIcon and loadIconImage all forward
     * here.
     */
    public void loadCircleImage(Context ctx, String url, ImageView view, int placeholder, int error) {
        holders(Glide.with(ctx).load(url), placeholder, error).circleCrop().into(view);
    }

    public void loadAvatar(Context ctx, String url, ImageView view, int placeholder, int error) {
        loadCircleImage(ctx, url, view, placeholder, error);
    }

    public void loadIcon(Context ctx, String url, ImageView view, int placeholder, int error) {
        loadCircleImage(ctx, url, view, placeholder, error);
    }

    public void loadIconImage(Context ctx, String url, ImageView view, int placeholder, int error) {
        loadCircleImage(ctx, url, view, placeholder, error);
    }

    /**
     * Rounded corners without placeholder or error pictures; loadRounded, the four-argument
     * loadRoundedImage and the four-argument display all forward here.
     */
    public void loadRoundImage(Context ctx, String url, ImageView view, int radiusDp) {
        Glide.with(ctx).load(url).apply(rounded(ctx, radiusDp)).into(view);
    }

    public void loadRounded(Context ctx, String url, ImageView view, int radiusDp) {
        loadRoundImage(ctx, url, view, radiusDp);
    }

    public void loadRoundedImage(Context ctx, String url, ImageView view, int radiusDp) {
        loadRoundImage(ctx, url, view, radiusDp);
    }

    public void display(Context ctx, String url, ImageView view, int radiusDp) {
        loadRoundImage(ctx, url, view, radiusDp);
    }

    /**
     * The same rounded transform plus the optional pictures; the six-argument display forwards
     * here.
     */
    public void loadRoundedImage(Context ctx, String url, ImageView view, int placeholder, int error, int radiusDp) {
        holders(Glide.with(ctx).load(url), placeholder, error).apply(rounded(ctx, radiusDp)).into(view);
    }

    public void display(Context ctx, String url, ImageView view, int placeholder, int error, int radiusDp) {
        loadRoundedImage(ctx, url, view, placeholder, error, radiusDp);
    }

    /**
     * asGif comes before load so that the request decodes an animated gif.
     */
    public void loadGif(Context ctx, String url, int placeholder, int error, ImageView view) {
        holders(Glide.with(ctx).asGif().load(url), placeholder, error).into(view);
    }

    /**
     * Loads an app resource by its id through Glide; loadResource, loadResourceImage and
     * loadLocalImage all forward here.
     */
    public void displayResource(Context ctx, int resId, ImageView view) {
        Glide.with(ctx).load(resId).into(view);
    }

    public void loadResource(Context ctx, int resId, ImageView view) {
        displayResource(ctx, resId, view);
    }

    public void loadResourceImage(Context ctx, int resId, ImageView view) {
        displayResource(ctx, resId, view);
    }

    public void loadLocalImage(Context ctx, int resId, ImageView view) {
        displayResource(ctx, resId, view);
    }
}
