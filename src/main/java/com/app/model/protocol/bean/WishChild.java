/*
 * A Form pairing an int num with a title string, both readable only.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class WishChild extends Form {
    private int num;
    private String title;

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }
}
