package com.yy.leopard.widget;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.XMLReader;

/**
 * Styles the app's own &lt;highlight&gt; tag in server texts: the text inside is shown in the
 * highlight colour.
 */
public class CustomerTagHandler implements Html.TagHandler {
    private static final String TAG_HIGHLIGHT = "highlight";
    private int start = -1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!TAG_HIGHLIGHT.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            start = output.length();
        } else if (start >= 0 && start < output.length()) {
            output.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A8C")), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = -1;
        }
    }
}
