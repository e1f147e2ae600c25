package com.yy.leopard.widget;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns the html of server texts into styled text, with a handler for the app's own tags.
 */
public class HtmlParser {
    public static Spanned buildSpannedText(String html, Html.TagHandler tagHandler) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, null, tagHandler);
    }
}
