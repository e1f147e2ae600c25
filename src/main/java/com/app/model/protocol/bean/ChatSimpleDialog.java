/*
 * Holds dialog content text and a ball flag, both read-only and null or false when unset.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ChatSimpleDialog extends Form {
    private String content;
    private boolean ball;

    public String getContent() {
        return content;
    }

    public boolean isBall() {
        return ball;
    }
}
