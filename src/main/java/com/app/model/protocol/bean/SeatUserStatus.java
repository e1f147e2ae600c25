/*
 * Holds one int status, which is changed through updateStatus rather than a set-named setter.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class SeatUserStatus extends Form {
    private int status;

    public int getStatus() {
        return status;
    }

    public void updateStatus(int status) {
        this.status = status;
    }
}
