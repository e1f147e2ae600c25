package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Recall extends Form {
    private String content;

    public String getContent() {
        return content;
    }
}
