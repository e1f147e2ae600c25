/*
 * Plain holder of one user's id, nickname, head photo address, sex, age and official flag, shown
 * in a voice room. It has no logic or checks. Any field the answer does not fill stays 0 for the
 * numbers or null for the strings, and callers receive it as is.
 */
package com.yy.leopard.business.user.bean;


/**
 * The detail of a user shown in a voice room.
 */
public class SimpleUserInfo {
    private long userId;
    private String nickName;
    private String userIcon;
    private int sex;
    private int age;
    private int official;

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

    public int getOfficial() {
        return official;
    }

    public void setOfficial(int official) {
        this.official = official;
    }
}
