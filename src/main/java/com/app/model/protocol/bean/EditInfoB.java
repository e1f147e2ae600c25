package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class EditInfoB extends Form {
    private String content;
    private String defaultValue;
    private String key;
    private int type;
    private UserTag tag_data;
    private String title;

    public EditInfoB() {
    }

    /** a row of the edit-profile list: its field key, title, kind and current content */
    public EditInfoB(String key, String title, int type, String content) {
        this.key = key;
        this.title = title;
        this.type = type;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public boolean isNickName() {
        return "nickname".equals(key);
    }

    public boolean isMonologue() {
        return "monologue".equals(key);
    }

    public boolean isOccupation() {
        return "occupation".equals(key);
    }

    public boolean isHomeTown() {
        return "hometown".equals(key);
    }

    /** the chosen tags of a tag item (key personal_tags, tours, musics, sports, foots, movies, books) */
    public UserTag getTagData() {
        return tag_data;
    }

    public void setTagData(UserTag tag_data) {
        this.tag_data = tag_data;
    }

    public String getTitle() {
        return title;
    }

    /** a single-choice row can be picked unless the server locked it (type -1) */
    public boolean canSelect() {
        return type != -1;
    }
}
