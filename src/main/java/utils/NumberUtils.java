/*
 * One static check: isZero is true only for the int 0.
 */
package utils;

/**
 * Number checks.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static boolean isZero(int value) {
        return value == 0;
    }
}
