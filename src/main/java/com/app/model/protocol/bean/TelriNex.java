package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class TelriNex extends BaseProtocol {
    private int error;
    private String error_reason;
    private boolean success;
    private boolean generalError;
    private TipPopup tip_popup;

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

    public TipPopup getTip_popup() {
        return tip_popup;
    }

}
