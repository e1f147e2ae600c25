/*
 * Finds the last value reached when stepping from start toward end, using a modulo that never goes
 * negative.
 */
package app.util.math;

/**
 * 整数区间迭代时使用的差分与模运算辅助类。
 */
public final class IntProgressionMath {

    /**
     * 计算等差数列区间的终点值，确保迭代不超过原始边界。
     */
    public static final int progressionLast(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                // Example: start 0, end 10, step 3 gives differenceMod(10, 0, 3) = 1, so the
                // result is 9, the last of 0, 3, 6 and 9.
                end -= differenceMod(end, start, step);
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start > end) {
                end += differenceMod(start, end, -step);
            }
        }
        return end;
    }

    public static final int mod(int value, int step) {
        int result = value % step;
        // Shifts a negative remainder into the range 0 to step-1; for example, mod(-1, 3) = 2.
        return result >= 0 ? result : result + step;
    }

    public static final int differenceMod(int start, int end, int step) {
        return mod(mod(start, step) - mod(end, step), step);
    }
}
