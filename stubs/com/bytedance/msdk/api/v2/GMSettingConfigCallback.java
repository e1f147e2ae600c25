// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// told when the SDK's remote config has loaded (never, here).
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
