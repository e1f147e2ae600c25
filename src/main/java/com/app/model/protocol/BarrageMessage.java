/*
 * Read-only result holding a success flag, an error reason and a diamond amount; when unset,
 * success reads false and the amount reads 0.
 */
package com.app.model.protocol;


public class BarrageMessage extends BaseProtocol {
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
