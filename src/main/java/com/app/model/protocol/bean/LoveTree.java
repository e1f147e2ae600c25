package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class LoveTree extends Form {
    private String tip_popup;

    public String getTip_popup() {
        return tip_popup;
    }
}
