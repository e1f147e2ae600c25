/*
 * Holds one ranked room's id, name, icon and heart value with getters and setters only.
 */
package com.yy.leopard.business.audioroom.bean;


/**
 * One voice room of the summer heart room rank; an empty roomId is a placeholder row.
 */
public class SummerHeartAudioroomRankBean {
    /**
     * Defaults to an empty string, not null. A row whose id was never set is therefore the
     * placeholder row and can be tested with an empty check.
     */
    private String roomId = "";
    private String roomName;
    private String roomIcon;
    /**
     * The heart value is text, shown as given with no parsing here.
     */
    private String heartValue;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public void setRoomIcon(String roomIcon) {
        this.roomIcon = roomIcon;
    }

    public String getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(String heartValue) {
        this.heartValue = heartValue;
    }
}
