/*
 * Holds a theme's id, name and icon url, each through a getter and setter, with no other logic.
 * The id is 0 and the texts are null until set.
 */
package com.yy.leopard.business.audioroom.bean;


/**
 * A theme a voice room can take.
 */
public class AudioThemeBean {
    private int themeId;
    private String name;
    private String iconUrl;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
