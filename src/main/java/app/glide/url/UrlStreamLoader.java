/*
 * Lets Glide load java.net.URL models by wrapping each one in a GlideUrl and delegating to
 * whichever GlideUrl-to-InputStream loader the registry supplies, so URL and GlideUrl loads share
 * one fetch path.
 */
package app.glide.url;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

public class UrlStreamLoader implements ModelLoader<URL, InputStream> {

    public final ModelLoader<GlideUrl, InputStream> modelLoader;

    public UrlStreamLoader(ModelLoader<GlideUrl, InputStream> modelLoader) {
        this.modelLoader = modelLoader;
    }


    @Override
    public LoadData<InputStream> buildLoadData(@NonNull URL model, int width, int height,
                                               @NonNull Options options) {
        // A new GlideUrl wraps the URL on every call; size and options pass through unchanged.
        return modelLoader.buildLoadData(new GlideUrl(model), width, height, options);
    }

    @Override
    public boolean handles(@NonNull URL model) {
        // Accepts every URL.
        return true;
    }

    public static class UrlStreamLoaderFactory implements ModelLoaderFactory<URL, InputStream> {

        @NonNull
        @Override
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The delegate is resolved from the registry when this factory builds a loader, not on
            // each load.
            return new UrlStreamLoader(
                    multiFactory.build(GlideUrl.class, InputStream.class)
            );
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
