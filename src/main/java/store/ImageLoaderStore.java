package store;

/**
 * The store behind ApiProvider's image loader: app.gift.ImageLoader (Glide) is the loader, so this
 * hands out its instance (with the placeholder of the given load type).
 */
public class ImageLoaderStore {
    public static app.api.ImageLoader getInstance() {
        return app.gift.ImageLoader.getInstance();
    }

    public static app.api.ImageLoader getInstance(int loadType) {
        return app.gift.ImageLoader.getInstance(loadType);
    }
}
