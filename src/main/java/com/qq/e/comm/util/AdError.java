/*
 * Carries an error code and message; the no-argument constructor leaves them at 0 and null.
 */
package com.qq.e.comm.util;

public class AdError {
    public int errorCode;
    public String errorMsg;

    public AdError() {
    }

    public AdError(int i, String str) {
        this.errorCode = i;
        this.errorMsg = str;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }
}
