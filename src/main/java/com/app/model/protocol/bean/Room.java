package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Room extends BaseProtocol {
    private String room_notice;

    public String getRoom_notice() {
        return room_notice;
    }
}
