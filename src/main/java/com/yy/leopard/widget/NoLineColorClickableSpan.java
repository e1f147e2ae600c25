package com.yy.leopard.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

/**
 * A clickable piece of text in its own colour and without the underline of a link.
 */
public abstract class NoLineColorClickableSpan extends ClickableSpan {
    private final int color;

    public NoLineColorClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
