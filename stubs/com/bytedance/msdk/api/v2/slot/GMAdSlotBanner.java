// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// an ad request's slot settings, kept as given.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

public class GMAdSlotBanner {
    public final String userId;
    public final int orientation;
    public final float volume;
    public final boolean muted;

    GMAdSlotBanner(Builder b) {
        userId = b.userId;
        orientation = b.orientation;
        volume = b.volume;
        muted = b.muted;
    }

    public static class Builder {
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

        public Builder setUserID(String userId) { this.userId = userId; return this; }
        public Builder setOrientation(int orientation) { this.orientation = orientation; return this; }
        public Builder setVolume(float volume) { this.volume = volume; return this; }
        public Builder setMuted(boolean muted) { this.muted = muted; return this; }
        public Builder setBannerSize(int size) { this.bannerSize = size; return this; }
        public Builder setImageAdSize(int width, int height) { imageWidth = width; imageHeight = height; return this; }
        public Builder setAllowShowCloseBtn(boolean allow) { allowShowCloseBtn = allow; return this; }
        public Builder setBidNotify(boolean notify) { bidNotify = notify; return this; }
        public Builder setUseSurfaceView(boolean use) { useSurfaceView = use; return this; }
        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) { gdtOption = option; return this; }
        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) { baiduOption = option; return this; }
        public GMAdSlotBanner build() { return new GMAdSlotBanner(this); }
    }
}
