/*
 * Mutable value holder for one ad's bidding result: network number, slot id, level tag, eCPM,
 * bidding type, request id and network name. Fields are public and also settable through setters.
 * equals compares all seven fields, and hashCode folds them in the same order. The no-argument
 * constructor and the mask constructor fill in defaults of 0 and null.
 */
package app.ad;

import app.internal.ArgChecks;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EcpmInfo {
    public int sdkNum;
    public String codeSlotId;
    public String levelTag;
    /**
     * Held as text, copied from the SDK's pre-eCPM value by AdConverter.
     */
    public String ecpm;
    /**
     * Boxed, so it stays null until a bidding type is set.
     */
    public Integer reqBiddingType;
    public String requestId;
    public String networkPlatformName;

    /**
     * Stores every argument as given; no object field is checked, so any of them may be null.
     */
    public EcpmInfo(int sdkNum, String codeSlotId, String levelTag, String ecpm, Integer reqBiddingType, String requestId, String networkPlatformName) {
        this.sdkNum = sdkNum;
        this.codeSlotId = codeSlotId;
        this.levelTag = levelTag;
        this.ecpm = ecpm;
        this.reqBiddingType = reqBiddingType;
        this.requestId = requestId;
        this.networkPlatformName = networkPlatformName;
    }

    public final String getEcpm() {
        return this.ecpm;
    }

    public final String getCodeSlotId() {
        return this.codeSlotId;
    }

    public final void setReqBiddingType(Integer reqBiddingType) {
        this.reqBiddingType = reqBiddingType;
    }

    public final void setSdkNum(int sdkNum) {
        this.sdkNum = sdkNum;
    }

    public final void setCodeSlotId(String codeSlotId) {
        this.codeSlotId = codeSlotId;
    }

    public final void setLevelTag(String levelTag) {
        this.levelTag = levelTag;
    }

    public final void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setNetworkPlatformName(String networkPlatformName) {
        this.networkPlatformName = networkPlatformName;
    }

    /**
     * Delegates with mask 127, which sets all seven bits, so sdkNum is 0 and every object field is
     * null.
     */
    public EcpmInfo() {
        this(0, (String)null, (String)null, (String)null, (Integer)null, (String)null, (String)null, 127, (DefaultConstructorMarker)null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EcpmInfo) {
                EcpmInfo info = (EcpmInfo)other;
                // Compares sdkNum by value and the six object fields through ArgChecks.areEqual,
                // in declaration order.
                if (this.sdkNum == info.sdkNum && ArgChecks.areEqual(this.codeSlotId, info.codeSlotId) && ArgChecks.areEqual(this.levelTag, info.levelTag) && ArgChecks.areEqual(this.ecpm, info.ecpm) && ArgChecks.areEqual(this.reqBiddingType, info.reqBiddingType) && ArgChecks.areEqual(this.requestId, info.requestId) && ArgChecks.areEqual(this.networkPlatformName, info.networkPlatformName)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Applies the multiplier 31 across the seven fields, with a null field adding 0. Each
        // multiply comes after the addition, so the last field is added without a trailing
        // multiply. Example: sdkNum 1 with all else null goes 1, 961, 29791, 923521, 28629151,
        // 887503681 and returns 887503681.
        int result = Integer.hashCode(this.sdkNum);
        String text = this.codeSlotId;
        int lastHash = 0;
        int fieldHash;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result * 31 + fieldHash) * 31;
        text = this.levelTag;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        text = this.ecpm;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        Integer biddingType = this.reqBiddingType;
        if (biddingType != null) {
            fieldHash = biddingType.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        text = this.requestId;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        text = this.networkPlatformName;
        if (text != null) {
            lastHash = text.hashCode();
        }

        return result + lastHash;
    }

    @Override
    public String toString() {
        // The output is labelled ShowEcpm with m-prefixed field names, so log searches must use
        // those labels rather than the class and field names.
        return "ShowEcpm(mSdkNum=" + this.sdkNum + ", mCodeSlotId=" + this.codeSlotId + ", mLevelTag=" + this.levelTag + ", mEcpm=" + this.ecpm + ", mReqBiddingType=" + this.reqBiddingType + ", mRequestId=" + this.requestId + ", mNetworkPlatformName=" + this.networkPlatformName + ")";
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public EcpmInfo(int sdkNum, String codeSlotId, String levelTag, String ecpm, Integer reqBiddingType, String requestId, String networkPlatformName, int mask, DefaultConstructorMarker defaults) {
        // Bit values follow parameter order: 1 sdkNum, 2 codeSlotId, 4 levelTag, 8 ecpm, 16
        // reqBiddingType, 32 requestId and 64 networkPlatformName. A defaulted sdkNum becomes 0,
        // and every other defaulted field becomes null.
        this((mask & 1) != 0 ? 0 : sdkNum, (mask & 2) != 0 ? null : codeSlotId, (mask & 4) != 0 ? null : levelTag,
                (mask & 8) != 0 ? null : ecpm, (mask & 16) != 0 ? null : reqBiddingType,
                (mask & 32) != 0 ? null : requestId, (mask & 64) != 0 ? null : networkPlatformName);
    }
}
