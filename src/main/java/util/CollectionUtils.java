package util;

import java.util.Collection;

/**
 * Collection checks the adapters and holders share.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
