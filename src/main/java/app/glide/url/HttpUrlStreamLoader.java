/*
 * Glide model loader that opens GlideUrls as InputStreams through Glide's HttpUrlFetcher. Its
 * nested factory owns one 500-entry ModelCache and gives it to every loader it builds, so equal
 * urls resolve to one shared GlideUrl instance before fetching.
 */
package app.glide.url;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class HttpUrlStreamLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Integer option holding the timeout handed to the http fetcher.
     */
    public static final Option<Integer> timeoutOption =
            Option.memory(
                    "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout",
                    /*defaultValue=*/ 2500);

    @Nullable
    public final ModelCache<GlideUrl, GlideUrl> urlCache;

    public HttpUrlStreamLoader(@Nullable ModelCache<GlideUrl, GlideUrl> urlCache) {
        this.urlCache = urlCache;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            @NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // Reuse an equal cached url when there is one, otherwise remember this one.
        GlideUrl url = model;
        if (urlCache != null) {
            // Width and height are fixed at 0, so one url maps to one cache entry whatever size is
            // requested.
            GlideUrl cached = urlCache.get(model, 0, 0);
            if (cached == null) {
                urlCache.put(model, 0, 0, model);
            } else {
                url = cached;
            }
        }
        // options.get falls back to the default of 2500 when the option is unset, and
        // HttpUrlFetcher reads the value as milliseconds; Options match by key, so a value set
        // under this key string is the one used.
        int timeout = options.get(timeoutOption);
        return new LoadData<>(
                url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Accepts every GlideUrl without inspecting it.
        return true;
    }

    /**
     * Factory for {@link HttpUrlStreamLoader}s.
     */
    public static class HttpUrlStreamLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        public final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>(500);

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Loaders from the same factory share its cache; a new factory starts with an empty
            // one.
            return new HttpUrlStreamLoader(cache);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
