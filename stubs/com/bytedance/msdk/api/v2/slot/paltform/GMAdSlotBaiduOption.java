// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// Baidu network options, kept as given.
package com.bytedance.msdk.api.v2.slot.paltform;

/**
 * Holds the Baidu options exactly as they were set on the builder; unset fields stay false or 0,
 * and nothing checks them.
 */
public class GMAdSlotBaiduOption {
    public final boolean showDialogOnSkip;
    public final int downloadAppConfirmPolicy;
    public final boolean useRewardCountdown;
    public final boolean cacheVideoOnlyWifi;

    GMAdSlotBaiduOption(Builder b) {
        showDialogOnSkip = b.showDialogOnSkip;
        downloadAppConfirmPolicy = b.downloadAppConfirmPolicy;
        useRewardCountdown = b.useRewardCountdown;
        cacheVideoOnlyWifi = b.cacheVideoOnlyWifi;
    }

    public static class Builder {
        boolean showDialogOnSkip;
        int downloadAppConfirmPolicy;
        boolean useRewardCountdown;
        boolean cacheVideoOnlyWifi;

        public Builder setShowDialogOnSkip(boolean show) { showDialogOnSkip = show; return this; }
        public Builder setDownloadAppConfirmPolicy(int policy) { downloadAppConfirmPolicy = policy; return this; }
        public Builder setUseRewardCountdown(boolean use) { useRewardCountdown = use; return this; }
        public Builder setCacheVideoOnlyWifi(boolean only) { cacheVideoOnlyWifi = only; return this; }
        public GMAdSlotBaiduOption build() { return new GMAdSlotBaiduOption(this); }
    }
}
