/*
 * A Form holding a list of strings plus back_color and text_color strings; the list can be
 * replaced, while the two colors can only be read.
 */
package com.app.model.protocol.bean;

import java.util.List;

import com.app.model.form.Form;

public class UserTag extends Form {
    private List<String> list;
    private String back_color;
    private String text_color;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show here too.
     */
    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getBack_color() {
        return back_color;
    }

    public String getText_color() {
        return text_color;
    }
}
