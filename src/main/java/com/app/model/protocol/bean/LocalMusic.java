package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class LocalMusic extends Form {
    private String path;
    private String duration;
    private boolean select;

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    public boolean isSelect() {
        return select;
    }
}
