package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class TelriNex extends Form {
    private int error;
    private String error_reason;
    private boolean success;
    private boolean generalError;
    private String tip_popup;
    private String recharge;

    public int getError() {
        return error;
    }

    public String getError_reason() {
        return error_reason;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isGeneralError() {
        return generalError;
    }

    public String getTip_popup() {
        return tip_popup;
    }

    public String getRecharge() {
        return recharge;
    }
}
