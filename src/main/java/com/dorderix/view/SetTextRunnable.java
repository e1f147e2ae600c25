/*
 * Sets the loader's spannable as its text view's text; SpanImageLoader posts it once images are in
 * place.
 */
package com.dorderix.view;

public class SetTextRunnable implements Runnable {
    public final SpanImageLoader loader;

    public SetTextRunnable(SpanImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.textView.setText(loader.spannable);
    }
}
