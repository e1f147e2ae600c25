// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// an ad request's slot settings, kept as given.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner extends GMAdSlotBase {
    GMAdSlotBanner(Builder b) {
        super(b);
    }

    public static class Builder extends SlotBuilder<Builder> {
        public GMAdSlotBanner build() { return new GMAdSlotBanner(this); }
    }
}
