/*
 * Holds process-wide static settings, a debug flag and a cache size, behind static accessors; they
 * start at false and 0.
 */
package svga;

/**
 * SVGA 配置类
 */
public final class SvgaConfigKt {

    // 是否开启调试模式
    public static boolean debugMode;

    public static int cacheSize;

    public static final boolean getDebugMode() {
        return debugMode;
    }

    public static final int getCacheSize() {
        return cacheSize;
    }

    /**
     * 设置是否开启调试模式
     */
    public static final void setDebugMode(final boolean enabled) {
        debugMode = enabled;
    }
}
