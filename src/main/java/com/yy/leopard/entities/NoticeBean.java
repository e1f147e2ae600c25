/*
 * Room entity for one notice row, keyed by msgId, with plain getters and setters. The id field is
 * separate from the key, so many rows can share one id.
 */
package com.yy.leopard.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A notice to the signed-in user (toUserId): its kind (id; 20004 is a system notice), its group, its sender and whether it was read.
 */
@Entity(tableName = "table_notice")
public class NoticeBean {
    @PrimaryKey
    @NonNull
    private String msgId = "";
    private String id;
    /**
     * Names the recipient as a String, while User.userId is a long.
     */
    private String toUserId;
    private String sendId;
    private String sendUserIcon;
    private String sendUserNickName;
    private int group;
    /**
     * An int flag; read and unread are whatever values callers write.
     */
    private int isRead;
    /**
     * A long set by callers; nothing in this class orders by it.
     */
    private long sendTime;
    private String content;
    /**
     * Raw text; unlike MessageBean, this class has no helper that parses it.
     */
    private String ext;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendUserIcon() {
        return sendUserIcon;
    }

    public void setSendUserIcon(String sendUserIcon) {
        this.sendUserIcon = sendUserIcon;
    }

    public String getSendUserNickName() {
        return sendUserNickName;
    }

    public void setSendUserNickName(String sendUserNickName) {
        this.sendUserNickName = sendUserNickName;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
