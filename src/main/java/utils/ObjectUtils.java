/*
 * Static null and emptiness checks; isEmpty handles texts, collections, maps and arrays of any
 * element type, and treats anything else non-null as non-empty.
 */
package utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks for any value.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * Null, an empty text, collection, map or array.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) return true;
        if (object instanceof CharSequence) return ((CharSequence) object).length() == 0;
        if (object instanceof Collection) return ((Collection<?>) object).isEmpty();
        if (object instanceof Map) return ((Map<?, ?>) object).isEmpty();
        // Array.getLength also covers primitive arrays such as int[], which are not Object[].
        if (object.getClass().isArray()) return Array.getLength(object) == 0;
        // Any other non-null value counts as non-empty, e.g. an Integer 0.
        return false;
    }
}
