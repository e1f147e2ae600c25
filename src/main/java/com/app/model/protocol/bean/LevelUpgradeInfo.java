/*
 * Collects what a level-upgrade display needs: a nested Level, avatar and background URLs, font,
 * left and right color strings, a list of level colors, rank and score texts, a content URL, a
 * name, and the image and link fields described on their declarations. It has getters only, so
 * every field is null until filled from outside. getLevel_info may return null, so a read through
 * it, such as getLevel_info().getLevel(), needs a null check first.
 */
package com.app.model.protocol.bean;

import java.util.List;

import com.app.model.form.Form;

public class LevelUpgradeInfo extends Form {
    private Level level_info;
    private String avatar_url;
    private String bg_url;
    private String fonts_color;
    /**
     * A list of color strings rather than one value. Its length and format are not checked here,
     * and the getter returns the list itself.
     */
    private List<String> level_color;
    /**
     * The score gap and both ranks come as text, not numbers, and are never parsed or compared
     * here.
     */
    private String differ_score_text;
    private String day_rank;
    private String total_rank;
    private String left_color;
    private String right_color;
    private String content_url;
    private String name;
    /** images of the 'up to' text and of the level */
    private String text_url;
    private String level_text_url;
    /** the go-to button's text and link, and the live room the link opens */
    private String describe;
    private String client_url;
    private String room_id;

    public Level getLevel_info() {
        return level_info;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBg_url() {
        return bg_url;
    }

    public String getFonts_color() {
        return fonts_color;
    }

    public List<String> getLevel_color() {
        return level_color;
    }

    public String getDiffer_score_text() {
        return differ_score_text;
    }

    public String getDay_rank() {
        return day_rank;
    }

    public String getTotal_rank() {
        return total_rank;
    }

    public String getLeft_color() {
        return left_color;
    }

    public String getRight_color() {
        return right_color;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getName() {
        return name;
    }

    public String getText_url() {
        return text_url;
    }

    public String getLevel_text_url() {
        return level_text_url;
    }

    public String getDescribe() {
        return describe;
    }

    public String getClient_url() {
        return client_url;
    }

    public String getRoom_id() {
        return room_id;
    }
}
