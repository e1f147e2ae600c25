/*
 * Holds one recommended woman from the interact recommend ext, where LiveRedWomanListBean keeps a
 * list of these beside the game picture.
 */
package com.yy.leopard.business.msg.chat.bean;


/**
 * A live woman recommended in a chat, for the interact games.
 */
public class LiveRedWomanBean {
    /**
     * A numeric id, so passing it to code that takes string ids, such as
     * ChatActivity.openActivity, needs a conversion.
     */
    private long userId;
    private String nickName;
    private String userIcon;
    private int age;
    private String wishFriend;
    /**
     * An int flag stored as given.
     */
    private int havePlay;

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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getWishFriend() {
        return wishFriend;
    }

    public void setWishFriend(String wishFriend) {
        this.wishFriend = wishFriend;
    }

    public int getHavePlay() {
        return havePlay;
    }

    public void setHavePlay(int havePlay) {
        this.havePlay = havePlay;
    }
}
