/*
 * Describes one item's look and data: text, optional subtitle and type, colour, size, an enabled
 * flag and an arbitrary extra. The overloaded constructors fill different subsets and leave the
 * rest at their defaults, and the getters read them back. getIconResId picks an icon from extra or
 * textSize.
 */
package app.ui.style;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ItemStyle {

    public String text;
    public String subtitle;
    @ColorInt
    public int textColor = Color.WHITE;
    /**
     * Stays -1 unless the (text, colour, size) constructor or setTextSize sets it.
     */
    public int textSize = -1;
    public String type;
    /**
     * No setter or constructor changes it, so it stays true unless the public field is written.
     */
    public boolean enabled = true;
    public Object extra;

    public ItemStyle() {
    }

    public ItemStyle(String text) {
        this.text = text;
    }

    /**
     * Only this constructor sets extra, which getIconResId uses when it is an Integer.
     */
    public ItemStyle(String text, String type, @ColorInt int textColor, Object extra) {
        this.text = text;
        this.type = type;
        this.textColor = textColor;
        this.extra = extra;
    }

    public ItemStyle(String text, @ColorInt int textColor, int textSize) {
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    public ItemStyle(String text, String type) {
        this.text = text;
        this.type = type;
    }

    public ItemStyle(String text, @ColorInt int textColor) {
        this.text = text;
        this.textColor = textColor;
    }

    public ItemStyle(String text, String type, @ColorInt int textColor) {
        this.text = text;
        this.type = type;
        this.textColor = textColor;
    }

    /**
     * The position of the String argument decides its field: after the colour it becomes the
     * subtitle, while in (text, type, colour) it becomes the type.
     */
    public ItemStyle(String text, @ColorInt int textColor, String subtitle) {
        this.text = text;
        this.subtitle = subtitle;
        this.textColor = textColor;
    }

    public ItemStyle(String text, String type, @ColorInt int textColor, String subtitle) {
        this.text = text;
        this.type = type;
        this.textColor = textColor;
        this.subtitle = subtitle;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getType() {
        return type;
    }

    public Object getExtra() {
        return extra;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The row icon: the extra when it is a drawable id, else the text size slot, which the
     * (text, colour, icon) constructor fills with the icon (-1: none).
     */
    public int getIconResId() {
        return extra instanceof Integer ? (Integer) extra : textSize;
    }
}
