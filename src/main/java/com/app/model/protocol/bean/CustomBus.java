/*
 * Carries one int what code. The no-argument constructor leaves it at 0, and with no setter it
 * cannot change after construction.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class CustomBus extends Form {
    private int what;

    public CustomBus() {
    }

    public CustomBus(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
