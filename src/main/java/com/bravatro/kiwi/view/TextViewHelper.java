/*
 * Exposes one static text-binding hook whose body runs no statements.
 */
package com.bravatro.kiwi.view;

public final class TextViewHelper {

    // Intentionally does nothing.
    public static void bindText(final VerticalScrollTextView.OnLinkClickListener listener, String html) {
    }

}
