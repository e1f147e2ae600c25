/*
 * Carries a tip text and an int tip_duration, both read-only; tip_duration is 0 when unset.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ChatAssistantMenu extends Form {
    private String tip;
    private int tip_duration;

    public String getTip() {
        return tip;
    }

    public int getTip_duration() {
        return tip_duration;
    }
}
