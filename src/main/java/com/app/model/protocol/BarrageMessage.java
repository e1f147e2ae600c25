package com.app.model.protocol;

import com.app.model.form.Form;

public class BarrageMessage extends Form {
    private boolean success;
    private String error_reason;
    private int diamond_amount;

    public boolean isSuccess() {
        return success;
    }

    public String getError_reason() {
        return error_reason;
    }

    public int getDiamond_amount() {
        return diamond_amount;
    }
}
