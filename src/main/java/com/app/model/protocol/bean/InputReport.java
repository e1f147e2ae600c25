/*
 * Holds one int duration, exposed by a getter; it is 0 until set from outside.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class InputReport extends Form {
    private int duration;

    public int getDuration() {
        return duration;
    }
}
