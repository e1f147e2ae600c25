/*
 * Wraps one can_comment flag, read-only and false unless set.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Close extends Form {
    private boolean can_comment;

    public boolean isCan_comment() {
        return can_comment;
    }
}
