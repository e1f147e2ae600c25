/*
 * Holds one row of a family's activity rank: a member's id, nickname, avatar url and active value,
 * with plain getters and setters and no checks.
 */
package com.yy.leopard.business.space.bean;


/**
 * One member on a family's activity rank.
 */
public class FamilyActiveItemBean {
    private long userId;
    private String nickName;
    private String userIcon;
    /**
     * activeValue is an int, so it is limited to the int range. The rank order is not computed in
     * this class.
     */
    private int activeValue;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getActiveValue() {
        return activeValue;
    }

    public void setActiveValue(int activeValue) {
        this.activeValue = activeValue;
    }
}
