/*
 * Holds one error reason string; it is read through a getter and never set by the shown code.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class GuardRemove extends Form {
    private String error_reason;

    public String getError_reason() {
        return error_reason;
    }
}
