/*
 * Builds growable ArrayLists from varargs and reverses lists in place.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * List helpers.
 */
public final class ListUtils {

    /**
     * Lets generic callers pass items without an unchecked warning.
     */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Reverses the list in place.
     */
    public static void reverse(List<?> list) {
        Collections.reverse(list);
    }
}
