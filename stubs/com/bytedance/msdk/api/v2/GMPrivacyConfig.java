// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// what the app lets the SDK read.
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {
    public boolean isCanUseLocation() { return true; }
    public boolean isCanUsePhoneState() { return true; }
    public boolean isCanUseWriteExternal() { return true; }
    public boolean isCanUseOaid() { return true; }
    public boolean isCanUseMacAddress() { return true; }
    public boolean isCanUseWifiState() { return true; }
    public GMAdConstant.ADULT_STATE getAgeGroup() { return GMAdConstant.ADULT_STATE.AGE_ADULT; }
}
