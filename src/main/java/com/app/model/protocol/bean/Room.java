/*
 * Describes a room by its notice text and its owner id. Only the owner id can be set, as
 * User.toRoom does.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Room extends BaseProtocol {
    private String room_notice;
    /** the room's owner (anchor) */
    private int user_id;

    public String getRoom_notice() {
        return room_notice;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
