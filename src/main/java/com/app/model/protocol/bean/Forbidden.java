/*
 * Reports a success flag and an int diamond value, both read-only and false or 0 when unset.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Forbidden extends BaseProtocol {
    private boolean success;
    private int diamond;

    public boolean isSuccess() {
        return success;
    }

    public int getDiamond() {
        return diamond;
    }
}
