// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// an ad error with the SDK's public fields.
package com.bytedance.msdk.api;

public class AdError {
    /** Code used when the SDK is not present in this build. */
    public static final int ERROR_CODE_NOT_AVAILABLE = -1;
    public int code;
    public String message;
    public int thirdSdkErrorCode;
    public String thirdSdkErrorMessage;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
