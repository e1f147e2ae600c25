/*
 * Text view whose onSpannable replaces emoticon codes with images and, when enabled, forces one
 * fixed line height over the whole text. onSpannable runs the emoticon step first and
 * setLineHeight second. setTextHeight turns the feature on and chooses the height, and a height of
 * 0 falls back to the text size. From API 29 the platform span is used, and older versions use the
 * nested FixedLineHeightSpan.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.emoticon.EmoticonSpanner;

import com.app.util.EmoticonUtil;
import com.dorderix.view.SpanTextView;

public class HtmlSpanView extends SpanTextView {
    //是否允许行间距【必须开关开启】
    private boolean enableTextHeight = false;

    //行间距
    private float textHeight = 0;

    public HtmlSpanView(@NonNull Context context) {
        super(context);
    }

    public HtmlSpanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlSpanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public class FixedLineHeightSpan implements LineHeightSpan {

        public int fixedHeight;

        public FixedLineHeightSpan(int lineHeight) {
            this.fixedHeight = lineHeight;
        }

        /**
         * 通过 fm.ascent和 fm.descent 两个属性确定行距。
         * fm.ascent 该行文本baseline到顶部的距离，值为负数。
         * fm.descent 该行文本baseline到底部的距离，值为正数。
         * 得到 文本声明的高度 textHeight = (fm.descent - fm.ascent)
         * 由目标效果和文本高度，得到比例
         * float percentage = (fixedHeight * 1f) / txtHeight
         * 由比例与现有的fm.descent得到变化的 fm.descent。
         */
        @Override
        public void chooseHeight(CharSequence charSequence, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {

            // Example: ascent -20 and descent 5 give 25; a fixed height of 50 gives a ratio of 2,
            // so descent becomes 10 and ascent -40, exactly 50 high.
            int originHeight = fm.descent - fm.ascent;

            // A zero or negative height cannot give a ratio, so the metrics are left as they are.
            if (originHeight <= 0) {
                return;
            }

            float percentage = (fixedHeight * 1.0f) / originHeight;
            fm.descent = Math.round(fm.descent * percentage);
            fm.ascent = fm.descent - fixedHeight;
        }
    }

    @Override
    public Spannable onSpannable(Spannable source) {

        // Emoticons are spanned first, so the line-height span added next covers the final text.
        source = EmoticonSpanner.spanEmoticonsInBuilder(getContext(), new SpannableStringBuilder(source), EmoticonUtil.getEmoticonMap(getContext()), 20);

        // 设置行间距
        source = setLineHeight(source);

        return source;
    }

    private Spannable setLineHeight(Spannable source) {

        // 行间距不启用的情况下，不做处理
        if (!enableTextHeight) {
            return source;
        }

        // The text size replaces 0 and is stored, so later changes to the text size do not update
        // it.
        if (textHeight == 0) {
            // 获取默认的字体大小
            textHeight = getTextSize();
        }

        // LineHeightSpan.Standard exists only from API 29, the first level above P.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // 使用系统官方api
            source.setSpan(new LineHeightSpan.Standard((int) textHeight), 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // Both spans cover the whole text, so every line gets the same height.
            source.setSpan(new FixedLineHeightSpan((int) textHeight), 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return source;
    }


    /******************************供外部改动的接口******************************/

    /**
     * 是否开启自定义行间距
     */
    public void setEnableTextHeight(boolean enableTextHeight) {
        this.enableTextHeight = enableTextHeight;
    }

    /**
     * 设置文字行间距
     */
    public void setTextHeight(float textHeight) {
        // Setting a height also enables the feature; passing 0 means using the text size.
        this.enableTextHeight = true;
        this.textHeight = textHeight;
    }

}
