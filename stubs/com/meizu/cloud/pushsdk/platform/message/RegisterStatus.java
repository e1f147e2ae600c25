// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, never rebuilt here): a registration
// result with its push id.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String code;
    private String pushId;

    public String getCode() {
        return code;
    }

    public String getPushId() {
        return pushId;
    }
}
