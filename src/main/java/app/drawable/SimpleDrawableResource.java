/*
 * Concrete drawable resource with a null-tolerant factory and a byte-size estimate.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

public final class SimpleDrawableResource extends DrawableResource<Drawable> {

    public static
    @Nullable
    Resource<Drawable> wrap(@Nullable Drawable resource) {
        // A null drawable yields a null resource instead of an exception.
        return resource != null ? new SimpleDrawableResource(resource) : null;
    }

    public SimpleDrawableResource(Drawable resource) {
        super(resource);
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Assumes 4 bytes per pixel, so 100x50 gives 20000. A drawable reporting -1 for one side
        // gives a negative product, clamped to 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {

    }
}
