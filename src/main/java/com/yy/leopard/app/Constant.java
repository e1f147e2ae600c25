package com.yy.leopard.app;

/**
 * App-wide constants and the few values screens hand each other (where a screen was opened from,
 * when the visitors were last looked at).
 */
public class Constant {
    public static final int BANNER_AUTO_PLAY_SECONDS = 3;
    /** Where the current space/detail screen was opened from, e.g. "4-1" from the visitors. */
    public static String sourceType = "";
    public static String sourceTag = "";
    /** Server time when the visitors list was last opened. */
    public static long lastVisitorTime;
}
