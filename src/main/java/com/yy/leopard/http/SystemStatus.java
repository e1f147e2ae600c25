package com.yy.leopard.http;

/**
 * The status codes of the app server's answers (BaseResponse.status).
 */
public enum SystemStatus {
    SUCCESS(0),
    AD_MODEL_ERROR(-1),
    USER_NOT_LOGIN(-100),
    USER_LOGIN_FAIL(-101),
    ACCOUNT_BANNED(-102),
    CHAT_FREE_DIAMOND_NOT_ENOUGH(-201),
    CHAT_UP_REAL_PERSON_INTERCEPT(-202);

    private final int code;

    SystemStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
