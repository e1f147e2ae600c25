package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Forbidden extends BaseProtocol {
    private String error_reason;
    private boolean success;
    private int diamond;

    public String getError_reason() {
        return error_reason;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getDiamond() {
        return diamond;
    }
}
