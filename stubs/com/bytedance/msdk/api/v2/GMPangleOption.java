// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// Pangle network options, kept as given.
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    public final boolean isPaid;
    public final int titleBarTheme;
    public final String keywords;

    /**
     * Only paid, theme and keywords reach the built option; the other builder settings, including
     * the activity names given to setNeedClearTaskReset, are dropped, while the SDK keeps them.
     */
    GMPangleOption(Builder b) {
        isPaid = b.isPaid;
        titleBarTheme = b.titleBarTheme;
        keywords = b.keywords;
    }

    public static class Builder {
        boolean isPaid;
        int titleBarTheme;
        String keywords = "";
        boolean allowShowNotify = true;
        boolean allowShowPageWhenScreenLock;
        int[] directDownloadNetworkType;
        boolean useTextureView;
        boolean needClearTaskReset;

        public Builder setIsPaid(boolean isPaid) { this.isPaid = isPaid; return this; }
        public Builder setTitleBarTheme(int theme) { this.titleBarTheme = theme; return this; }
        public Builder setAllowShowNotify(boolean allow) { this.allowShowNotify = allow; return this; }
        public Builder setAllowShowPageWhenScreenLock(boolean allow) { this.allowShowPageWhenScreenLock = allow; return this; }
        public Builder setDirectDownloadNetworkType(int... types) { this.directDownloadNetworkType = types; return this; }
        public Builder setIsUseTextureView(boolean use) { this.useTextureView = use; return this; }
        public Builder setNeedClearTaskReset(String... activities) { this.needClearTaskReset = true; return this; }
        public Builder setKeywords(String keywords) { this.keywords = keywords; return this; }
        public GMPangleOption build() { return new GMPangleOption(this); }
    }
}
