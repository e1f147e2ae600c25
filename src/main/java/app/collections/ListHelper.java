/*
 * Copies an array into a new, growable ArrayList that can change without touching the array.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds lists from arrays.
 */
public final class ListHelper {

    public static <T> List<T> listOf(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
