/*
 * Holds one bidder's fields, each with a getter and setter, and has no logic of its own.
 */
package com.yy.leopard.business.audioroom.bean;


/**
 * One bidder of an auction: who and how many gifts; userId -1 marks an empty slot.
 */
public class AuctionBiddingBean {
    /**
     * This is 0 until it is set. Nothing here defaults it to the -1 empty-slot mark, so whoever
     * fills the row must set that mark.
     */
    private long userId;
    private String iconUrl;
    private String nickName;
    /**
     * Count of gifts, 0 until set.
     */
    private int num;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
