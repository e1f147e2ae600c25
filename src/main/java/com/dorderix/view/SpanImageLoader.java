/*
 * For each image tag span, loads a bitmap through the view's BitmapLoader, wraps it in a rounded
 * drawable sized and cornered from the constructor values or the span's own, and sets an ImageSpan
 * over the tag's range in the shared spannable. Only after the loop does it post a
 * SetTextRunnable, so the text appears with every image at once.
 */
package com.dorderix.view;

import span.ImageTagSpan;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import image.DefaultBitmapLoader;

// Loads the image spans off the UI thread, then sets the text on the main thread.
public class SpanImageLoader extends Thread {
    public final SpanTextView textView;
    public final ImageTagSpan[] spans;
    public final int cornerRadius;
    public final int width;
    public final int height;
    public final Spannable spannable;

    public SpanImageLoader(SpanTextView textView, ImageTagSpan[] spans, int cornerRadius, int width, int height, Spannable spannable) {
        this.textView = textView;
        this.spans = spans;
        this.cornerRadius = cornerRadius;
        this.width = width;
        this.height = height;
        this.spannable = spannable;
    }

    @Override
    public void run() {
        if (textView.adapter == null) {
            // Falls back to DefaultBitmapLoader when no adapter was set, and keeps it on the view
            // for later loads.
            textView.adapter = new DefaultBitmapLoader();
        }
        for (ImageTagSpan span : spans) {
            Bitmap bitmap = textView.adapter.load(span.getSource());
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(textView.getContext().getResources(), bitmap);
            // A constructor radius above 0 overrides the span's; if both are 0 or less no corner
            // radius is set.
            if (cornerRadius > 0) {
                drawable.setCornerRadius(cornerRadius);
            } else {
                if (span.getCornerRadius() > 0) {
                    drawable.setCornerRadius(span.getCornerRadius());
                }
            }
            // A size of 0 defers to the span: width 0 with a span width of 120 gives 120.
            int width = this.width > 0 ? this.width : span.getWidth();
            int height = this.height > 0 ? this.height : span.getHeight();
            drawable.setBounds(0, 0, width, height);
            ImageSpan drawableSpan = new ImageSpan(drawable);
            spannable.setSpan(drawableSpan, span.getStart(), span.getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        SpanTextView.handler.post(new SetTextRunnable(this));
    }
}
