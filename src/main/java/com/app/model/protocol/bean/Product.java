package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Product extends Form {
    private String guide_infos;
    private int id;
    private boolean is_selected;
    private String name;

    public String getGuide_infos() {
        return guide_infos;
    }

    public int getId() {
        return id;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public String getName() {
        return name;
    }
}
