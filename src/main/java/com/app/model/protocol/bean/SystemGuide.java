/*
 * Holds a single read-only action string that has only a getter.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class SystemGuide extends Form {
    private String action;

    public String getAction() {
        return action;
    }
}
