// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// constants.
package com.bytedance.msdk.api.v2;

public class GMAdConstant {
    public enum ADULT_STATE {
        AGE_ADULT,
        AGE_UNDER_ADULT
    }
}
