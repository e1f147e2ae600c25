package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ReportHeart extends Form {
    private boolean errorNone;
    private int error_code;
    private Recharge recharge;
    private boolean success;
    private String remind;
    private String seconds;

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

    public String getSeconds() {
        return seconds;
    }
}
