/*
 * Renders HTML strings with inline images and optional emoticons in a text view, replacing each
 * HTML link with a click handler and controlling which links are underlined. setHtmlText resets
 * the underline range list and calls parseHtml, which builds an image getter from the current
 * size, corner and offset fields and passes every URLSpan to attachClickSpan. That method records
 * the range of any link whose URL contains "underline=1". Once the text is set, those ranges get
 * an underlining span, or the whole text gets a non-underlining span when none were recorded. The
 * size, corner, offset and emoticon setters take effect only on later parse or set calls.
 */
package com.app.views;

import app.api.ApiFactory;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.emoticon.EmoticonSpanner;
import android.text.method.LinkMovementMethod;

import com.app.model.protocol.bean.Emoticon;
import com.app.util.HtmlImageGetter;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description  : 支持html 显示的view
 * 目前主要用于 支持RTF的富文本解析
 * 自定义点击事件，支持以下几种情况：
 * 1) 链接 URL 含 underline=1 时显示下划线
 * 2) 其余链接不显示下划线
 * 3) 链接为空时点击只回调 onEmptyLinkClick
 * 4) 支持图片及RTF 显示。
 */
@Deprecated
public class HtmlTextView extends AppCompatTextView {
    /**
     * Four values handed as-is to the image getter for ordinary drawables; setDrawableOffsets
     * replaces this array together with urlDrawableOffset.
     */
    public int[] drawableOffset = new int[]{10, -12, 12, -10};
    public int[] urlDrawableOffset = new int[]{10, -25, 22, -5};
    public int imageCorner = 0;
    /**
     * Zero or negative means parseHtml falls back to 12, and the same holds for imageHeight.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    /**
     * Start and end pairs of links to underline; attachClickSpan fills it during parsing and
     * setHtmlText empties it first.
     */
    public List<int[]> underlineRanges;
    public LinkClickCallback callback;
    public Map<String, Emoticon> emoticonMap;

    public HtmlTextView(Context context) {
        this(context, null);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns off automatic link detection, so the only clickable spans are the ones built from
        // HTML anchors.
        setAutoLinkMask(0);
    }

    /**
     * The click span calls this at click time, so a callback registered after the text was set is
     * still used.
     */
    public static LinkClickCallback getCallback(HtmlTextView htmlTextView) {
        return htmlTextView.callback;
    }


    /**
     * 当生成富文本使用
     */
    public SpannableStringBuilder parseHtml(String resource) {
        // Null or empty input gives an empty builder without building an image getter.
        if (TextUtils.isEmpty(resource)) {
            return new SpannableStringBuilder("");
        }
        // For example, imageWidth 0 and imageHeight 30 give an image box of 12 by 30.
        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(this,
                imageWidth <= 0 ? 12 : imageWidth,
                imageHeight <= 0 ? 12 : imageHeight);
        htmlImageGetter.setRoundPx(imageCorner);
        htmlImageGetter.setDrawableOffset(drawableOffset);
        htmlImageGetter.setUrlDrawableOffset(urlDrawableOffset);
        Spanned spanned = Html.fromHtml(resource, htmlImageGetter, null);
        SpannableStringBuilder spannable = new SpannableStringBuilder(spanned);
        // All URL spans are collected before any is changed, because attachClickSpan removes each
        // one it replaces.
        URLSpan[] spans = spannable.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : spans) {
            attachClickSpan(spannable, span);
        }
        spannable.setSpan(new NoUnderlineSpan(false), 0, spanned.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    /**
     * 当生成富文本使用
     */
    public void setDrawableOffsets(int[] drawableOffset, int[] urlDrawableOffset) {
        this.drawableOffset = drawableOffset;
        this.urlDrawableOffset = urlDrawableOffset;
    }

    public void setImageSize(int width, int height) {
        this.imageHeight = height;
        this.imageWidth = width;
    }

    public void setCallback(LinkClickCallback callback) {
        this.callback = callback;
    }

    /**
     * 显示普通文本 可以解析表情文本。但是：
     * 注意：需要在setContent 之前setEmoticonMap（）
     */
    public void setContent(String content) {
        if (emoticonMap == null) {
            new RuntimeException("emoticonMap is not null");
        }
        // Emoticons are replaced at size 20, but no HTML is parsed here, so no links become
        // clickable.
        setText(EmoticonSpanner.spanEmoticonsInText(getContext(), content, emoticonMap, 20));
    }

    /**
     * 注意：需要在setContent 之前setEmoticonMap（）
     */
    public void setEmoticonMap(Map<String, Emoticon> emoticonMap) {
        this.emoticonMap = emoticonMap;
    }

    /**
     * 显示Html 文本。可以解析表情文本。但是：
     * 注意：需要在setHtmlText 之前setEmoticonMap（）
     */
    public void setHtmlText(String spannedString) {
        // Clearing first keeps ranges from a previous text from being applied to this one.
        if (underlineRanges == null) {
            underlineRanges = new ArrayList<>();
        } else {
            underlineRanges.clear();
        }
        SpannableStringBuilder spanned = parseHtml(spannedString);
        if (emoticonMap != null) {
            setText(EmoticonSpanner.spanEmoticonsInBuilder(getContext(), new SpannableStringBuilder(spanned), emoticonMap, 20));
        } else {
            setText(spanned);
        }
        // Lets the ClickableSpans receive touches. With a movement method set, TextView holds its
        // text as a Spannable, which the cast below relies on.
        setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spannable = (Spannable) getText();
        if (TextUtils.isEmpty(spannable)) {
            return;
        }
        // For example, "go <a href='x?underline=1'>here</a>" records [3, 7], so only "here" is
        // underlined.
        if (underlineRanges != null && !underlineRanges.isEmpty()) {
            for (int[] range : underlineRanges) {
                spannable.setSpan(new NoUnderlineSpan(true),
                        range[0],
                        range[1],
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            // With no recorded ranges, the whole text is drawn without underline.
            spannable.setSpan(new NoUnderlineSpan(false),
                    0,
                    spannable.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    public void setImageCorner(int imageCorner) {
        this.imageCorner = imageCorner;
    }

    /**
     * Swaps urlSpan for a ClickableSpan with the same start, end and flags, so the click behaviour
     * is defined here rather than by URLSpan.
     */
    public void attachClickSpan(SpannableStringBuilder spannable, final URLSpan urlSpan) {
        int start = spannable.getSpanStart(urlSpan);
        int end = spannable.getSpanEnd(urlSpan);
        int flags = spannable.getSpanFlags(urlSpan);
        //标记含有下划线的范围
        if (urlSpan.getURL().contains("underline=1")) {
            if (underlineRanges == null) {
                underlineRanges = new ArrayList<>();
            }
            int[] range = new int[]{start, end};
            underlineRanges.add(range);
        }
        //增加跳转事件
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // An empty href only notifies onEmptyLinkClick, and it does nothing when no
                // callback is registered.
                if (TextUtils.isEmpty(urlSpan.getURL())) {
                    MLog.i("tarin", "onClick url is null");
                    if (getCallback(HtmlTextView.this) != null) {
                        getCallback(HtmlTextView.this).onEmptyLinkClick();
                    }
                } else {
                    MLog.i("tarin", "onClick url:" + urlSpan.getURL() +
                            " callback:" + getCallback(HtmlTextView.this));
                    MLog.i("kpv", "onClick url:" + urlSpan.getURL() +
                            " " + "underline" + " : " +
                            " " + urlSpan.getURL().contains("underline=1"));
                    // Without a callback, the URL goes to the config store's openUrl. Otherwise
                    // the callback gets the clicked view and the raw URL.
                    if (getCallback(HtmlTextView.this) == null) {
                        ApiFactory.getConfigStore().openUrl(urlSpan.getURL());
                    } else {
                        getCallback(HtmlTextView.this).onLinkClick(widget, urlSpan.getURL());
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The clickable span never underlines by itself; underlining comes only from
                // NoUnderlineSpan.
                ds.setUnderlineText(false);
            }
        }, start, end, flags);
        // Removing the original keeps URLSpan's own click handling from also running on the same
        // range.
        spannable.removeSpan(urlSpan);
    }

    public interface LinkClickCallback {

        /**
         * 点击事件
         */
        void onLinkClick(View widget, String href);

        /**
         * Has an empty default, so implementers only need onLinkClick.
         */
        default void onEmptyLinkClick() {
        }
    }


    /**
     * Despite its name, it draws an underline when underlined is true and clears it when false.
     */
    public class NoUnderlineSpan extends UnderlineSpan {

        public boolean underlined = false;

        public NoUnderlineSpan(boolean underlined) {
            this.underlined = underlined;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(underlined);
        }
    }
}
