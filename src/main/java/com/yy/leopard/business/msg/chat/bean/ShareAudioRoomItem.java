/*
 * One bean serves both kinds of share target, so the caller decides which id applies, userId or
 * chatRoomId; fields left unset stay 0 or null. Plain setters let callers rewrite clickState and
 * overTime in place.
 */
package com.yy.leopard.business.msg.chat.bean;


/**
 * A user or a family (chat room) the voice room can be shared with; clickState 1 and overTime count down after an invitation.
 */
public class ShareAudioRoomItem {
    /**
     * A primitive long, so it reads 0 when never set and can never be null.
     */
    private long userId;
    private String chatRoomId;
    private String icon;
    private String name;
    private String levelIcon;
    private int online;
    private int num;
    /**
     * Kept as a string, not a number, so nothing here sums or compares it.
     */
    private String prestigeTotal;
    private int isMyFamily;
    private int clickState;
    /**
     * A raw long; nothing here converts it, so the code that counts down decides its unit.
     */
    private long overTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPrestigeTotal() {
        return prestigeTotal;
    }

    public void setPrestigeTotal(String prestigeTotal) {
        this.prestigeTotal = prestigeTotal;
    }

    public int getIsMyFamily() {
        return isMyFamily;
    }

    public void setIsMyFamily(int isMyFamily) {
        this.isMyFamily = isMyFamily;
    }

    public int getClickState() {
        return clickState;
    }

    public void setClickState(int clickState) {
        this.clickState = clickState;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }
}
