/*
 * Holds one ranked user's id, icon, name, heart value and label as plain fields.
 * AudioroomHeartRank1Fragment pads short lists up to five rows with bare instances of this class.
 */
package com.yy.leopard.business.audioroom.bean;


/**
 * One user of the summer heart user rank; valPre is the label put before the value.
 */
public class SummerHeartRankBean {
    /**
     * This is 0 on a bare padding row made by the fragment, which sets no fields on it.
     */
    private long userId;
    private String userIcon;
    private String nickName;
    /**
     * Kept as text and shown as given; no number parsing happens here.
     */
    private String heartValue;
    private String valPre;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(String heartValue) {
        this.heartValue = heartValue;
    }

    public String getValPre() {
        return valPre;
    }

    public void setValPre(String valPre) {
        this.valPre = valPre;
    }
}
