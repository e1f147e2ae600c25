// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, never rebuilt here): a push result.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
