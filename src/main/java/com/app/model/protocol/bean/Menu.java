/*
 * Represents one menu or list entry: a type keyword, title texts, counters (tip_num, sub_tip_num),
 * an icon url or an int res_id, link fields and an optional banner list. An entry is either built
 * with the three-argument constructor or created empty and filled through setters. Five derived
 * predicates classify the entry by its type string, and the rest are plain accessors.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import java.util.List;

public class Menu {

    /**
     * List of Banner items, null when never set; getBanner returns this same list object, not a
     * copy, so changes made through it show here.
     */
    private List<Banner> banner;
    private String click_url;
    private String icon;
    private String sub_head;
    private int sub_tip_num;
    private String sub_title;
    private int tip_num;
    private String title;
    private String type;
    private String url;
    /**
     * Int set only by the three-argument constructor or setRes_id; an entry built any other way
     * keeps 0.
     */
    private int res_id;
    private boolean warning_status;

    /**
     * Sets just type, title and res_id; every other field keeps its default (null, 0 or false).
     */
    public Menu(String type, String title, int res_id) {
        this.type = type;
        this.title = title;
        this.res_id = res_id;
    }

    /**
     * Empty constructor, so an entry can be created blank and filled field by field through the
     * setters.
     */
    public Menu() {}

    public List<Banner> getBanner() {
        return banner;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getIcon() {
        return icon;
    }

    public int getRes_id() {
        return res_id;
    }

    public String getSub_head() {
        return sub_head;
    }

    public int getSub_tip_num() {
        return sub_tip_num;
    }

    public String getSub_title() {
        return sub_title;
    }

    public int getTip_num() {
        return tip_num;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The five type predicates are excluded from fastjson output and do exact, case-sensitive
     * matches. A null type makes all of them false, and because their constants differ, at most
     * one is true.
     */
    @JSONField(serialize = false)
    public boolean isFamily() {
        return TextUtils.equals(type, "family");
    }

    @JSONField(serialize = false)
    public boolean isGroup() {
        return TextUtils.equals(type, "group");
    }

    @JSONField(serialize = false)
    public boolean isIntimate() {
        return TextUtils.equals(type, "intimate");
    }

    @JSONField(serialize = false)
    public boolean isSystem() {
        return TextUtils.equals(type, "system");
    }

    @JSONField(serialize = false)
    public boolean isVisitor() {
        return TextUtils.equals(type, "visitor");
    }

    /**
     * Plain getter for the stored flag, not derived from type like the predicates above.
     */
    public boolean isWarning_status() {
        return warning_status;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRes_id(int res_id) {
        this.res_id = res_id;
    }

    public void setSub_head(String sub_head) {
        this.sub_head = sub_head;
    }

    public void setSub_tip_num(int sub_tip_num) {
        this.sub_tip_num = sub_tip_num;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTip_num(int tip_num) {
        this.tip_num = tip_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWarning_status(boolean warning_status) {
        this.warning_status = warning_status;
    }

    @Override
    public String toString() {
        // Prints eight fields and leaves out sub_head, sub_tip_num, url and res_id; banner is
        // rendered through the list's own toString.
        return "Menu{" +
                "type='" + type + '\'' +
                ", click_url='" + click_url + '\'' +
                ", title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", tip_num=" + tip_num +
                ", icon='" + icon + '\'' +
                ", warning_status=" + warning_status +
                ", banner=" + banner +
                '}';
    }
}
