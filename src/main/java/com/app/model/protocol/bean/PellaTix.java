/*
 * Holds one content text with an int id and an is_system flag. All are read-only here, with id 0
 * and the flag false when unset.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class PellaTix extends Form {
    private String content;
    private int id;
    private boolean is_system;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public boolean isIs_system() {
        return is_system;
    }
}
