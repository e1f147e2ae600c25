/*
 * Accumulates text pieces in one SpannableStringBuilder, colouring mention pieces as they are
 * appended. build returns that builder itself, not a copy, so appending after build changes text
 * already handed out.
 */
package com.yy.leopard.comutils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds the text of a dynamic: plain pieces as they are, @mentions in the mention colour.
 */
public class ContentBuilder {
    private static final int AT_COLOR = Color.parseColor("#5B8BD7");
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public ContentBuilder(Context context) {
    }

    public ContentBuilder appendText(String text) {
        builder.append(text);
        return this;
    }

    public ContentBuilder appendAtText(String text) {
        int start = builder.length();
        builder.append(text);
        // The span covers only the piece just appended, and EXCLUSIVE_EXCLUSIVE keeps later
        // appends from taking the colour. For example, after "Hi " (3 chars), appending "@Ann"
        // colours offsets 3 to 7.
        builder.setSpan(new ForegroundColorSpan(AT_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
