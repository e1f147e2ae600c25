// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// an ad request's slot settings, kept as given.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitialFull extends GMAdSlotBase {
    GMAdSlotInterstitialFull(Builder b) {
        super(b);
    }

    public static class Builder extends SlotBuilder<Builder> {
        public GMAdSlotInterstitialFull build() { return new GMAdSlotInterstitialFull(this); }
    }
}
