// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// the eCPM facts of one ad; no ad is ever served here, so the SDK gives none of these.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private String adNetworkPlatformName;
    private int adNetworkPlatformId;
    private String adNetworkRitId;
    private String levelTag;
    private String preEcpm;
    private int reqBiddingType;
    private String requestId;
    private String customAdNetworkPlatformName;
    private String errorMsg;

    public String getAdNetworkPlatformName() { return adNetworkPlatformName; }
    public int getAdNetworkPlatformId() { return adNetworkPlatformId; }
    public String getAdNetworkRitId() { return adNetworkRitId; }
    public String getLevelTag() { return levelTag; }
    public String getPreEcpm() { return preEcpm; }
    public int getReqBiddingType() { return reqBiddingType; }
    public String getRequestId() { return requestId; }
    public String getCustomAdNetworkPlatformName() { return customAdNetworkPlatformName; }
    public String getErrorMsg() { return errorMsg; }
}
