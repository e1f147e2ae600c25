/*
 * Describes one button as plain fields with accessors and no logic: text, colors, an icon,
 * animation and highlight flags, two target URLs and a timeout. The is-prefixed booleans have
 * accessors named isIs_highlight and isIs_show_animation. JavaBean-style mappers read those
 * accessors as properties named is_highlight and is_show_animation, which matches the field names.
 */
package com.app.model.protocol.bean;

public class Button {
    /**
     * client_url and click_url are independent fields, and neither falls back to the other when it
     * is null.
     */
    private String client_url;
    private String click_url;
    private String color;
    private String content;
    private String end_color;
    private String icon_url;
    private boolean is_highlight;
    private boolean is_show_animation;
    /**
     * All the color values are plain strings. Nothing here checks their format, and start_color
     * and end_color are kept apart from color.
     */
    private String start_color;
    private String stroke_color;
    private String style;
    private String text_color;
    /**
     * A plain int that stays 0 when it is never set; no range is enforced here.
     */
    private int timeout;
    private String title;

    public String getClick_url() {
        return click_url;
    }

    public String getClient_url() {
        return client_url;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getEnd_color() {
        return end_color;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public boolean isIs_highlight() {
        return is_highlight;
    }

    public boolean isIs_show_animation() {
        return is_show_animation;
    }

    public String getStart_color() {
        return start_color;
    }

    public String getStroke_color() {
        return stroke_color;
    }

    public String getStyle() {
        return style;
    }

    public String getText_color() {
        return text_color;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getTitle() {
        return title;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnd_color(String end_color) {
        this.end_color = end_color;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setIs_highlight(boolean is_highlight) {
        this.is_highlight = is_highlight;
    }

    public void setIs_show_animation(boolean is_show_animation) {
        this.is_show_animation = is_show_animation;
    }

    public void setStart_color(String start_color) {
        this.start_color = start_color;
    }

    public void setStroke_color(String stroke_color) {
        this.stroke_color = stroke_color;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
