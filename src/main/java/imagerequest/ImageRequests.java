package imagerequest;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide's request manager for a context.
 */
public class ImageRequests {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
