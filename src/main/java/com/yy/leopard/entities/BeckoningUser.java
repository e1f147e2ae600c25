/*
 * Room entity for one row of the beckoning table, keyed by the pair userId and currentUserId, so
 * each other user appears at most once for each signed-in account and a second row for the same
 * pair conflicts with the first. Its fields are plain values read and written through getters and
 * setters.
 */
package com.yy.leopard.entities;

import androidx.room.Entity;

/**
 * A user who beckoned (liked) the signed-in user, or whom the user beckoned (isLove).
 */
@Entity(tableName = "table_beckoning_user", primaryKeys = {"userId", "currentUserId"})
public class BeckoningUser {
    // The other user's id; together with currentUserId it forms the primary key.
    private long userId;
    private long currentUserId;
    private String nickName;
    private String userIcon;
    private int sex;
    private int age;
    // Stored as an int rather than a boolean, so Room writes whatever number the caller sets.
    private int isLove;
    private long createTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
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

    public int getIsLove() {
        return isLove;
    }

    public void setIsLove(int isLove) {
        this.isLove = isLove;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
