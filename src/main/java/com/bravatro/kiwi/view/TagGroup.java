package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.braletia.chatinput.tagflow.FlowLayout;

import java.util.List;

/**
 * Tags in rows: each tag is a rounded, bordered label, in the group's colours or its own.
 */
public class TagGroup extends FlowLayout {
    public int textColor = 0xff666666;
    public int borderColor = 0xffdddddd;
    public int tagBackgroundColor = 0xffffffff;
    public int pressedBackgroundColor = 0xffeeeeee;
    private final float density;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    /** The background of the tags (not of the group). */
    @Override
    public void setBackgroundColor(int color) {
        this.tagBackgroundColor = color;
    }

    public void setPressedBackgroundColor(int color) {
        this.pressedBackgroundColor = color;
    }

    /** Shows the texts as tags; a textSize above 0 (sp) replaces the default size. */
    public void setSpannableTags(List<? extends CharSequence> tags, int textSize) {
        removeAllViews();
        for (CharSequence tag : tags) {
            addTag(tag, new TagStyle(textColor, borderColor, tagBackgroundColor, pressedBackgroundColor), textSize);
        }
    }

    /** Shows the texts as tags, each in the colours at the same index (the group's when missing). */
    public void setStyledTags(List<String> tags, List<? extends TagStyle> styles) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TagStyle style = styles != null && i < styles.size() ? styles.get(i)
                    : new TagStyle(textColor, borderColor, tagBackgroundColor, pressedBackgroundColor);
            addTag(tags.get(i), style, 0);
        }
    }

    public void setTags(List<String> tags, List<? extends TagStyle> colors) {
        setStyledTags(tags, colors);
    }

    private void addTag(CharSequence text, TagStyle style, int textSize) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextColor(style.textColor);
        tag.setTextSize(textSize > 0 ? textSize : 12);
        int padH = (int) (10 * density);
        int padV = (int) (4 * density);
        tag.setPadding(padH, padV, padH, padV);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(style.pressedColor, style.borderColor));
        background.addState(new int[]{}, shape(style.backgroundColor, style.borderColor));
        tag.setBackground(background);
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) (8 * density);
        params.bottomMargin = (int) (8 * density);
        addView(tag, params);
    }

    private GradientDrawable shape(int fill, int border) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setStroke((int) density, border);
        drawable.setCornerRadius(12 * density);
        return drawable;
    }

    /** Colours of one tag: background, text, border and pressed background. */
    public static class TagStyle {
        public final int backgroundColor;
        public final int textColor;
        public final int borderColor;
        public final int pressedColor;

        public TagStyle(String backgroundColor, String textColor, String borderColor, String pressedColor) {
            this(parse(textColor, 0xff666666), parse(borderColor, 0xffdddddd), parse(backgroundColor, 0xffffffff), parse(pressedColor, 0xffeeeeee));
        }

        TagStyle(int textColor, int borderColor, int backgroundColor, int pressedColor) {
            this.textColor = textColor;
            this.borderColor = borderColor;
            this.backgroundColor = backgroundColor;
            this.pressedColor = pressedColor;
        }

        private static int parse(String color, int fallback) {
            try {
                return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
    }

    /** The same colours under the name some screens use. */
    public static class TagColor extends TagStyle {
        public TagColor(String backgroundColor, String textColor, String borderColor, String pressedColor) {
            super(backgroundColor, textColor, borderColor, pressedColor);
        }
    }
}
