package com.youyuan.engine.bridge.socketio.temporary;

/**
 * Text checks.
 */
public class TextCheck {

    /** True for null, empty or whitespace-only text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
