/*
 * Pairs an int with a title string; both are read-only and have getters only.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class SelectNumber extends Form {
    private int num;
    private String title;

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }
}
