package com.yy.leopard.business.audioroom.bean.kt;


/**
 * A user and the relation of an auction, as both an auction relation and an auction result have them.
 */
public class AuctionUserBean {
    private long userId;
    private String nickName;
    private String userIcon;
    private String relationName;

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

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }
}
