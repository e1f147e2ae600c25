package cache;

import app.api.ApiProvider;

/**
 * Objects handed from one screen to the next, kept in the app's shared extras store (the primary
 * api's putExtra/getExtra): get with remove=true takes the object out.
 */
public class ObjectCache {

    private static ObjectCache instance;

    public static synchronized ObjectCache getInstance() {
        if (instance == null) {
            instance = new ObjectCache();
        }
        return instance;
    }

    public void put(String key, Object value) {
        ApiProvider.getPrimaryApi().putExtra(key, value);
    }

    public Object get(String key, boolean remove) {
        return ApiProvider.getPrimaryApi().getExtra(key, remove);
    }
}
