package com.yy.leopard.business.audioroom.bean.kt;


/**
 * One auction relation: the other user and the relation won.
 */
public class AuctionRelationBean {
    private long userId;
    private String nickName;
    private String userIcon;
    private String relationName;
    private String relationIcon;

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

    public String getRelationIcon() {
        return relationIcon;
    }

    public void setRelationIcon(String relationIcon) {
        this.relationIcon = relationIcon;
    }
}
