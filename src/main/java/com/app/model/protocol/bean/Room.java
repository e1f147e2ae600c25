package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Room extends Form {
    private String room_notice;

    public String getRoom_notice() {
        return room_notice;
    }
}
