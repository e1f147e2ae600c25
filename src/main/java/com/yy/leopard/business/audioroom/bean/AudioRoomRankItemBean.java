/*
 * Carries one rank row with getters and setters only. AudioRoomRankFragment gets a list of these
 * from the rank call and gives the first three to the head holder and the rest to the list
 * adapter.
 */
package com.yy.leopard.business.audioroom.bean;


/**
 * One row of a voice room rank (the rich or the charm list); userId -1 marks an empty place.
 */
public class AudioRoomRankItemBean {
    /**
     * This is 0 until set. The -1 empty mark is not a default here, and whoever fills the row must
     * set it.
     */
    private long userId;
    private String userIcon;
    private String nickName;
    /**
     * The score is kept as ready text, so this class does no number parsing or formatting.
     */
    private String scoreStr;
    private int sex;
    private int age;
    private String levelIcon;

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

    public String getScoreStr() {
        return scoreStr;
    }

    public void setScoreStr(String scoreStr) {
        this.scoreStr = scoreStr;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }
}
