/*
 * Builds styled text by appending pieces to one SpannableStringBuilder. append and appendImage
 * record where the new piece starts. Each style setter then covers from that start to the current
 * end, so a style applies to the last piece plus anything appended after it without a new start.
 * create hands back that same builder, not a copy.
 */
package com.yy.leopard.comutils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.yy.leopard.bizutils.UIUtils;

/**
 * Builds styled text piece by piece: each setter styles the piece appended last.
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start index of the last appended piece; the setters span from here to builder.length().
     */
    private int start;
    private int drawablePadding;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    public SpanUtils appendImage(int resId, int align) {
        start = builder.length();
        // A single space gives the ImageSpan a character to replace, e.g. with length 5 the image
        // covers index 5 to 6.
        builder.append(" ");
        builder.setSpan(new ImageSpan(UIUtils.getContext(), resId, align == 2 ? ImageSpan.ALIGN_CENTER : ImageSpan.ALIGN_BASELINE), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setDrawablePadding(int padding) {
        drawablePadding = padding;
        // Appends a space without moving start, so a following setter also covers this space.
        builder.append(" ");
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        builder.setSpan(new AbsoluteSizeSpan(size, isDp), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan span) {
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return builder;
    }
}
