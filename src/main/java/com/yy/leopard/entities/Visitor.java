/*
 * Room entity for one visit by another user to the signed-in user, keyed by the pair userId and
 * currentUserId, so VisitorDao's REPLACE insert for the same pair overwrites the earlier row. It
 * also serves as a list item through MultiItemEntity, and its item type lives only in memory.
 */
package com.yy.leopard.entities;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.youyuan.engine.core.adapter.entity.MultiItemEntity;

/**
 * A user who looked at the signed-in user's space (or, in the visitors list, a recommended user or
 * a tip row: itemType 0 visitor, 1 tip, 2 recommended user, 3 empty row).
 */
@Entity(tableName = "table_visitor", primaryKeys = {"userId", "currentUserId"})
public class Visitor implements MultiItemEntity {
    private long userId;
    private long currentUserId;
    private String nickname;
    private String userIconUrl;
    private int sex;
    private int age;
    private String signature;
    // VisitorDao's count and list queries compare this against a time bound.
    private long accessTime;
    private int readStatus;
    // Starts as an empty string rather than null.
    private String reLabel = "";
    private int visitTimes;
    // @Ignore keeps itemType out of the table, so rows read back have itemType 0, the int default.
    @Ignore
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(int visitTimes) {
        this.visitTimes = visitTimes;
    }

    public String getReLabel() {
        return reLabel;
    }

    public void setReLabel(String reLabel) {
        // null becomes "", so callers of getReLabel need no null check after a set.
        this.reLabel = reLabel == null ? "" : reLabel;
    }
}
