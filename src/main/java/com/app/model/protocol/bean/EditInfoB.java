package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class EditInfoB extends Form {
    private String content;
    private String defaultValue;
    private String key;
    private int type;
    private boolean nickName;
    private boolean monologue;
    private boolean occupation;
    private boolean homeTown;
    private String tagData;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public boolean isNickName() {
        return nickName;
    }

    public boolean isMonologue() {
        return monologue;
    }

    public boolean isOccupation() {
        return occupation;
    }

    public boolean isHomeTown() {
        return homeTown;
    }

    public String getTagData() {
        return tagData;
    }

    public String getTitle() {
        return title;
    }

    /** a single-choice row can be picked unless the server locked it (type -1) */
    public boolean canSelect() {
        return type != -1;
    }
}
