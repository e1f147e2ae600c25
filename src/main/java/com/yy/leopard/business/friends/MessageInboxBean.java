/*
 * Holds one inbox row as a Room entity keyed on the pair of userId and otherId, so each other user
 * has at most one row per signed-in user. Getters and setters copy values with no checks.
 */
package com.yy.leopard.business.friends;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One conversation of the signed-in user's message inbox: the other user, the last message and
 * the state of a date invitation in it.
 */
@Entity(tableName = "table_message_inbox", primaryKeys = {"userId", "otherId"})
public class MessageInboxBean {
    // Part of the composite primary key, which Room requires to be non-null; the field starts
    // non-null so a freshly built bean already meets that rule before setUserId runs.
    @NonNull
    private String userId = "";
    // The second half of the primary key, under the same non-null rule as userId.
    @NonNull
    private String otherId = "";
    private String nickName;
    private String icon;
    private String lastContent;
    private long lastTime;
    // Stored exactly as set; the bean never counts, resets or clamps it.
    private int unreadCount;
    // A plain int code stored as given; no value is checked here.
    private int dataInviteStatus;

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    @NonNull
    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(@NonNull String otherId) {
        this.otherId = otherId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getDataInviteStatus() {
        return dataInviteStatus;
    }

    public void setDataInviteStatus(int dataInviteStatus) {
        this.dataInviteStatus = dataInviteStatus;
    }
}
