/*
 * Holds a reply of read-only values: two flags, an error code, a remind text, a seconds count and
 * a Recharge object. There are getters and no setters, so nothing in this class changes them.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class ReportHeart extends BaseProtocol {
    private boolean errorNone;
    private int error_code;
    private Recharge recharge;
    private boolean success;
    private String remind;
    private int seconds;

    public boolean isErrorNone() {
        return errorNone;
    }

    public int getError_code() {
        return error_code;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getRemind() {
        return remind;
    }

    public int getSeconds() {
        return seconds;
    }
}
