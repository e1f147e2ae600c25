// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// the SDK's start-up config, kept as given.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    public final String appId;
    public final String appName;
    public final boolean debug;
    public final GMPrivacyConfig privacyConfig;

    /**
     * Only these four settings reach the built config; the did, test, segment, custom and network
     * option values stay in the builder, whereas the SDK's config carries them.
     */
    GMAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        debug = b.debug;
        privacyConfig = b.privacyConfig;
    }

    public static class Builder {
        String appId;
        String appName;
        boolean debug;
        String publisherDid;
        boolean openAdnTest;
        boolean openPangleCustom;
        GMConfigUserInfoForSegment userInfoForSegment;
        GMPangleOption pangleOption;
        GMPrivacyConfig privacyConfig;

        public Builder setAppId(String appId) { this.appId = appId; return this; }
        public Builder setAppName(String appName) { this.appName = appName; return this; }
        public Builder setDebug(boolean debug) { this.debug = debug; return this; }
        public Builder setPublisherDid(String did) { this.publisherDid = did; return this; }
        public Builder setOpenAdnTest(boolean test) { this.openAdnTest = test; return this; }
        public Builder setConfigUserInfoForSegment(GMConfigUserInfoForSegment info) { this.userInfoForSegment = info; return this; }
        public Builder setIsOpenPangleCustom(boolean open) { this.openPangleCustom = open; return this; }
        public Builder setPangleOption(GMPangleOption option) { this.pangleOption = option; return this; }
        public Builder setPrivacyConfig(GMPrivacyConfig config) { this.privacyConfig = config; return this; }
        public GMAdConfig build() { return new GMAdConfig(this); }
    }
}
