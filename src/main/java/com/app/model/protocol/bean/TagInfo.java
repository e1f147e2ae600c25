/*
 * Holds a tag in two forms. Server-style fields (colors, background, click and icon URLs, name,
 * tag_type, tag_url) are filled through setters, while a separate title/value/resource-id trio is
 * filled by the two- and three-argument constructors for locally built entries. The two sets are
 * independent: no method reads one set from the other. isSvga classifies a tag by its tag_type.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

public class TagInfo {

    private String bg_color;
    private String bg_url;
    private String click_url;
    private String description;
    private String icon;
    private String icon_url;
    private String image_url;
    private String name;
    private String tag_type;
    private String tag_url;

    /**
     * Never filled from the server-style setters. Only the constructors and their own setters
     * write these three fields.
     */
    private String tagtitle;
    private String tagvalue;
    private int resId;

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    /**
     * Leaves every field null and resId 0. A reflective JSON binder can use this constructor.
     */
    public TagInfo() {

    }

    /**
     * resId stays 0 here. The three-argument form is needed to attach a resource.
     */
    public TagInfo(String tagtitle, String tagvalue) {
        this.tagtitle = tagtitle;
        this.tagvalue = tagvalue;
    }

    public TagInfo(String tagtitle, String tagvalue, int resId) {
        this.tagtitle = tagtitle;
        this.tagvalue = tagvalue;
        this.resId = resId;
    }

    public String getTagtitle() {
        return tagtitle;
    }

    public void setTagtitle(String tagtitle) {
        this.tagtitle = tagtitle;
    }

    public String getTagvalue() {
        return tagvalue;
    }

    public void setTagvalue(String tagvalue) {
        this.tagvalue = tagvalue;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * serialize=false keeps the derived flag out of the JSON form.
     */
    @JSONField(serialize = false)
    public boolean isSvga() {
        // TextUtils.equals is null-safe and case-sensitive: a null tag_type or "SVGA" both give
        // false.
        return TextUtils.equals(tag_type, "svga");
    }

}
