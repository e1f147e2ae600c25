/*
 * Holds the title, tip, icon, button text, colors and links for a guide prompt, with a night title
 * and night background color alongside the regular ones. The class only stores and returns these
 * values. It picks no variant and fills no gaps, so a caller choosing the night look must handle
 * null night values itself.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class GuideProfileInfo extends BaseProtocol {
    private String title;
    private String tip;
    /**
     * Paired with title, but getNight_title does not fall back to title when this is null.
     */
    private String night_title;
    private String icon_url;
    private String bg_color;
    /**
     * The night counterpart of bg_color, kept as its own string with no fallback.
     */
    private String night_bg_color;
    private String button_content;
    /**
     * client_url and click_url are two distinct fields, each set and read on its own; neither
     * fills in for the other.
     */
    private String client_url;
    private String click_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getNight_title() {
        return night_title;
    }

    public void setNight_title(String night_title) {
        this.night_title = night_title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getNight_bg_color() {
        return night_bg_color;
    }

    public void setNight_bg_color(String night_bg_color) {
        this.night_bg_color = night_bg_color;
    }

    public String getButton_content() {
        return button_content;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
