// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// what the banner, interstitial and reward-video slots share: the settings an ad request gives,
// kept as given.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

public abstract class GMAdSlotBase {
    public final String userId;
    public final int orientation;
    public final float volume;
    public final boolean muted;

    /**
     * Only user id, orientation, volume and muted reach the slot here; banner and image size,
     * close button, bid notify, surface view and the network options stay in the builder, while
     * the SDK's slots keep them.
     */
    GMAdSlotBase(SlotBuilder<?> b) {
        userId = b.userId;
        orientation = b.orientation;
        volume = b.volume;
        muted = b.muted;
    }

    @SuppressWarnings("unchecked")
    public abstract static class SlotBuilder<B extends SlotBuilder<B>> {
        String userId;
        int orientation;
        float volume;
        boolean muted;
        int bannerSize;
        int imageWidth;
        int imageHeight;
        boolean allowShowCloseBtn;
        boolean bidNotify;
        boolean useSurfaceView;
        GMAdSlotGDTOption gdtOption;
        GMAdSlotBaiduOption baiduOption;

        public B setUserID(String userId) { this.userId = userId; return (B) this; }
        public B setOrientation(int orientation) { this.orientation = orientation; return (B) this; }
        public B setVolume(float volume) { this.volume = volume; return (B) this; }
        public B setMuted(boolean muted) { this.muted = muted; return (B) this; }
        public B setBannerSize(int size) { this.bannerSize = size; return (B) this; }
        public B setImageAdSize(int width, int height) { imageWidth = width; imageHeight = height; return (B) this; }
        public B setAllowShowCloseBtn(boolean allow) { allowShowCloseBtn = allow; return (B) this; }
        public B setBidNotify(boolean notify) { bidNotify = notify; return (B) this; }
        public B setUseSurfaceView(boolean use) { useSurfaceView = use; return (B) this; }
        public B setGMAdSlotGDTOption(GMAdSlotGDTOption option) { gdtOption = option; return (B) this; }
        public B setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) { baiduOption = option; return (B) this; }
    }
}
