/*
 * Holds a title that only the one-argument constructor sets; the no-argument form leaves it null.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class PopupList extends Form {
    private String title;

    public PopupList() {
    }

    public PopupList(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
