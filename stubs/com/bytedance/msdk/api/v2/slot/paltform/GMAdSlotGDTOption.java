// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// GDT network options, kept as given.
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotGDTOption {
    public final boolean autoPlayMuted;

    GMAdSlotGDTOption(Builder b) {
        autoPlayMuted = b.autoPlayMuted;
    }

    public static class Builder {
        boolean autoPlayMuted = true;

        public Builder setAutoPlayMuted(boolean muted) { autoPlayMuted = muted; return this; }
        public GMAdSlotGDTOption build() { return new GMAdSlotGDTOption(this); }
    }
}
