package app.api;

import app.gift.AppNavigator;
import store.ImageLoaderStore;

/**
 * Static accessors that hand out singleton store instances behind api interfaces.
 */
public class ApiProvider {

    public static ImageLoader getUserApi() {
        return ImageLoaderStore.getInstance();
    }

    public static PrimaryApi getPrimaryApi() {
        return AppNavigator.getInstance();
    }

    /**
     * A value kept in the app controller (clear: taken out).
     */
    public static <T> T getCachedData(String key, boolean clear) {
        return getPrimaryApi().getCachedData(key, clear);
    }

    /**
     * The app controller, as getPrimaryApi().
     */
    public static PrimaryApi getInstance() {
        return getPrimaryApi();
    }

    /**
     * Returns the image loader instance for the given load type.
     */
    public static ImageLoader getApiByType(int loadType) {
        return ImageLoaderStore.getInstance(loadType);
    }

}
