/*
 * Counts null, zero-length text and empty collections or maps as empty. Any other object, even an
 * empty array, counts as not empty.
 */
package com.yy.leopard.bizutils;

import java.util.Collection;
import java.util.Map;

public class EmptyUtils {
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        return false;
    }
}
