package com.app.model.protocol.bean;

import java.util.List;

import com.app.model.form.Form;

public class TelriNexDialogInfo extends Form {
    private String content;
    private String title;
    private List<Button> buttons;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public List<Button> getButtons() {
        return buttons;
    }
}
