/*
 * Room entity for one signed-in account, keyed by userId, holding profile fields, the session
 * token and the current flag that UserDao.getCurrentUser filters on.
 */
package com.yy.leopard.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user signed in on this device.
 */
@Entity(tableName = "table_user")
public class User {
    /**
     * There is no autoGenerate, so the id must be set before insert; a user left at 0 shares key 0
     * with any other user left at 0.
     */
    @PrimaryKey
    private long userId;
    private String nickName;
    private String userIcon;
    private int sex;
    private int vipLevel;
    /**
     * Stored as plain text in the table.
     */
    private String token;
    private String avatarFrameUrl;
    /**
     * Room writes it as 1 or 0; nothing in this class keeps only one user marked current.
     */
    private boolean current;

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

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatarFrameUrl() {
        return avatarFrameUrl;
    }

    public void setAvatarFrameUrl(String avatarFrameUrl) {
        this.avatarFrameUrl = avatarFrameUrl;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
