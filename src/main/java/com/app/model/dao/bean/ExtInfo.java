/*
 * Round-trips through fromJson and toJsonString. Fields missing from the stored JSON keep their
 * Java defaults: 0, false or null.
 */
package com.app.model.dao.bean;

import com.alibaba.fastjson.JSON;

/**
 * Extra facts of a conversation row, kept as JSON in ChatListDM.ext.
 */
public class ExtInfo {
    private String chatNobleIconUrl;
    private int nobleLevel;
    private boolean dontDisturb;
    private int family_id;
    private int voice_room_status;
    private int atCount;
    private int showRedPacket;
    private int level;
    private String levelUrl;

    /**
     * Never returns null: a null, empty or unparsable string gives a new ExtInfo with every field
     * at its default, so callers can read and set fields at once.
     */
    public static ExtInfo fromJson(String json) {
        ExtInfo info = null;
        try {
            // Any exception from parsing is dropped, and the code falls through to the default
            // object below.
            info = json == null || json.isEmpty() ? null : JSON.parseObject(json, ExtInfo.class);
        } catch (Exception ignored) {
        }
        return info == null ? new ExtInfo() : info;
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }

    public boolean isDontDisturb() {
        return dontDisturb;
    }

    public void setDontDisturb(boolean dontDisturb) {
        this.dontDisturb = dontDisturb;
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public int getVoice_room_status() {
        return voice_room_status;
    }

    public void setVoice_room_status(int voice_room_status) {
        this.voice_room_status = voice_room_status;
    }

    public int getAtCount() {
        return atCount;
    }

    public void setAtCount(int atCount) {
        this.atCount = atCount;
    }

    public int getShowRedPacket() {
        return showRedPacket;
    }

    public void setShowRedPacket(int showRedPacket) {
        this.showRedPacket = showRedPacket;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public String getChatNobleIconUrl() {
        return chatNobleIconUrl;
    }

    public void setChatNobleIconUrl(String chatNobleIconUrl) {
        this.chatNobleIconUrl = chatNobleIconUrl;
    }
}
