/*
 * Holds a type string and an int id, both with setters, so a caller fills them before passing the
 * object on.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ShareParam extends Form {
    private String type;
    private int id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
