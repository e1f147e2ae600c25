/*
 * Holds a success flag and an error_reason string, both read through getters; neither field has a
 * setter here, so they are set outside these methods.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class UserAgreement extends BaseProtocol {
    private boolean success;
    private String error_reason;

    public boolean isSuccess() {
        return success;
    }

    public String getError_reason() {
        return error_reason;
    }
}
