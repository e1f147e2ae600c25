// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// what a watched reward ad grants; no reward ad plays here, so nothing is granted.
package com.bytedance.msdk.api.reward;

import java.util.HashMap;
import java.util.Map;

public class RewardItem {
    public boolean rewardVerify() {
        return false;
    }

    public float getAmount() {
        return 0;
    }

    public String getRewardName() {
        return "";
    }

    public Map<String, Object> getCustomData() {
        return new HashMap<>();
    }
}
