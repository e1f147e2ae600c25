// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// user facts for traffic segments.
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
