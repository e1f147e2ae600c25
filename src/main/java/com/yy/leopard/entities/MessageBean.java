/*
 * Room entity for one chat message, keyed by msgId. Besides plain getters and setters,
 * getExtObject uses fastjson to turn the ext JSON text into an object of the caller's class, and
 * isSendFromSelf reads the same flag as getIsCreateByMyself.
 */
package com.yy.leopard.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.JSON;

/**
 * A chat message between the signed-in user and another user, as stored on the device: its ids
 * (server msgId, the client's own clientMsgId), who sent it to whom, its type (typeId), content,
 * ext JSON and state.
 */
@Entity(tableName = "table_message")
public class MessageBean {
    @PrimaryKey
    @NonNull
    private String msgId = "";
    /**
     * Not part of the key, so nothing here enforces that it is unique.
     */
    private String clientMsgId;
    private String sendId;
    private String receiveId;
    private String from;
    private String typeId;
    private String content;
    private String ext;
    private long sendTime;
    /**
     * A new object starts at 1; a row read back takes its stored value.
     */
    private int isShow = 1;
    private String avatar;
    private String nickName;
    private int sendState;
    private int havePlay;
    /**
     * Backs both isSendFromSelf and getIsCreateByMyself.
     */
    private boolean isCreateByMyself;
    private int receiveGift;

    /**
     * The ext JSON read as the given bean, or null when there is none.
     */
    public <T> T getExtObject(Class<T> clazz) {
        // Null and empty text both give null without calling the parser.
        if (ext == null || ext.isEmpty()) {
            return null;
        }
        try {
            // fastjson maps JSON keys onto fields of the class, e.g. {"giftId":5} read with a
            // class that has a giftId field gives an object whose giftId is 5.
            return JSON.parseObject(ext, clazz);
        } catch (Exception e) {
            // Any parse failure also gives null, so a null result does not tell malformed ext
            // apart from missing ext.
            return null;
        }
    }

    public boolean isSendFromSelf() {
        return isCreateByMyself;
    }

    @NonNull
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(@NonNull String msgId) {
        this.msgId = msgId;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getHavePlay() {
        return havePlay;
    }

    public void setHavePlay(int havePlay) {
        this.havePlay = havePlay;
    }

    public boolean getIsCreateByMyself() {
        return isCreateByMyself;
    }

    public void setIsCreateByMyself(boolean isCreateByMyself) {
        this.isCreateByMyself = isCreateByMyself;
    }

    public int getReceiveGift() {
        return receiveGift;
    }

    public void setReceiveGift(int receiveGift) {
        this.receiveGift = receiveGift;
    }
}
