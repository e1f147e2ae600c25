/*
 * Holds an error code, its reason text and an sms_token string, all read-only. The error code is 0
 * until filled.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class SmsToken extends BaseProtocol {
    private String error_reason;
    private int error;
    private String sms_token;

    public String getError_reason() {
        return error_reason;
    }

    public int getError() {
        return error;
    }

    public String getSms_token() {
        return sms_token;
    }
}
