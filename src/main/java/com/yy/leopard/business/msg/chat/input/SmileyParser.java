package com.yy.leopard.business.msg.chat.input;

import android.content.Context;

/**
 * Turns the smiley codes of a message into images. This build ships no smiley images, so text is
 * returned as it is.
 */
public class SmileyParser {
    private static SmileyParser instance;

    private SmileyParser(Context context) {
    }

    public static synchronized SmileyParser getInstance(Context context) {
        if (instance == null) {
            instance = new SmileyParser(context);
        }
        return instance;
    }

    public CharSequence addSmileySpansWithoutScal(CharSequence text, float scale) {
        return text;
    }
}
