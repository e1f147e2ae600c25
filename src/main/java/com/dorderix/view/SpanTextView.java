/*
 * Text view that parses HTML with HtmlParser, passes the result through the overridable
 * onSpannable, and turns on link movement when any link span carries a non-empty URL. If image tag
 * spans are found the spannable goes to a SpanImageLoader thread that sets the text later;
 * otherwise it is set at once. Link taps come back through onLinkClick to the OnLinkClickListener,
 * so the listener and any BitmapLoader should be set before setHtmlText.
 */
package com.dorderix.view;

import span.ImageTagSpan;

import html.HtmlParser;

import movement.MovementMethodProvider;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import image.BitmapLoader;

import net.nightwhistler.htmlspanner.spans.LinkSpan;

public class SpanTextView extends androidx.appcompat.widget.AppCompatTextView {
    private static final String TAG = "SpanTextView";
    /**
     * Shared by all instances; the no-argument Handler binds to the looper of the thread that
     * loads this class.
     */
    static final Handler handler = new Handler();
    /**
     * Package-visible so SpanImageLoader can read it and install a default when it is null.
     */
    BitmapLoader adapter;
    private HtmlParser htmlSpanner = new HtmlParser();

    public SpanTextView(@NonNull Context context) {
        super(context);
        init();
    }

    public SpanTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpanTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Auto-linking off leaves only parsed link spans clickable; the transparent highlight
        // hides the tap background.
        setAutoLinkMask(0);
        setHighlightColor(Color.TRANSPARENT);
    }

    private boolean hasValidLink(Spannable spannable) {
        LinkSpan[] linkSpans = spannable.getSpans(0, spannable.length(), LinkSpan.class);
        if (linkSpans != null) {
            for (LinkSpan linkSpan : linkSpans) {
                if (!TextUtils.isEmpty(linkSpan.getURL())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setAdapter(BitmapLoader adapter) {
        this.adapter = adapter;
    }

    private OnLinkClickListener callback;

    public void setCallback(OnLinkClickListener callback) {
        this.callback = callback;
    }

    public void onLinkClick(String url) {
        Log.d("test link", this + " url :" + url);
        if (callback != null) {
            callback.onLinkClick2(this, url);
        }
    }

    public void setHtmlText(String text) {
        setHtmlText(text, 0, 0, 0);
    }

    public void setHtmlText(String text, int imgWidth, int imgHeight, int imgRadius) {
        // Null or empty text returns early and leaves the current text in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Spannable spannable = htmlSpanner.parse(text);
        spannable = onSpannable(spannable);
        if (hasValidLink(spannable)) {
            // The warning is only logged; the movement method is still set so links stay tappable.
            if (callback == null) {
                Log.e(TAG, "存在a标签，但没有设置 ClickCallback 或 在 setHtmlText 前没有设置点击回调");
            }
            setMovementMethod(MovementMethodProvider.get());
        }

        ImageTagSpan[] spans = spannable.getSpans(0, spannable.length(), ImageTagSpan.class);
        if (spans != null) {
            SpanImageLoader spanImageLoader = new SpanImageLoader(this, spans, imgRadius, imgWidth, imgHeight, spannable);
            spanImageLoader.start();
        } else {
            setText(spannable);
        }
    }

    public Spannable onSpannable(Spannable spannable) {
        return spannable;
    }

    /** A tap on a link of the text; pages implement it under either name. */
    public interface OnLinkClickListener {
        /**
         * The default forwards to onLinkClick, so a listener can override either name; overriding
         * this one bypasses onLinkClick.
         */
        default void onLinkClick2(View view, String url) {
            onLinkClick(view, url);
        }

        default void onLinkClick(View view, String url) {
        }
    }
}
