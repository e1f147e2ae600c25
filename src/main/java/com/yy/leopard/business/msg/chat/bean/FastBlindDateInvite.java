/*
 * Holds the parsed ext of a fast blind date invitation: a done flag, the room it points to and a
 * tip, stored as given.
 */
package com.yy.leopard.business.msg.chat.bean;


/**
 * The ext of a fast blind date invitation: 1 done.
 */
public class FastBlindDateInvite {
    private int isDone;
    private String roomId;
    private String tips;

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
