/*
 * Holds one message of a room channel as a plain bean for the chat list adapter. getItemType
 * returns msgType, so the message type also picks the item layout. The other fields describe the
 * sender (id, name, icon, sex, age), the html content, the ext JSON, the send time and a read
 * status. All of them are set and read through plain accessors.
 */
package com.yy.qxqlive.multiproduct.rtm.model;

import com.youyuan.engine.core.adapter.entity.MultiItemEntity;

/**
 * A message of a live or voice room channel: who sent it, its type (the item type of the chat
 * list), its html content and its ext JSON.
 */
public class MessageBean implements MultiItemEntity {
    private int msgType;
    /**
     * The sender's id as a string, unlike the long user ids of the live response beans.
     */
    private String userId;
    private String userName;
    private String icon;
    private int sex;
    private int age;
    private String msgContent;
    private String ext;
    /**
     * Stored as the sender gives it; nothing here converts the unit.
     */
    private long sendTime;
    /**
     * Stays 0 until it is set.
     */
    private int readStatus;

    /**
     * The same value as getMsgType, so the message type and the list item type cannot differ.
     */
    @Override
    public int getItemType() {
        return msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
