/*
 * Converts the mediation SDK's eCPM info and error objects into the app's own EcpmInfo and
 * ShowError value types through the shared INSTANCE singleton. Neither method keeps state between
 * calls.
 */
package app.ad;

import app.internal.ArgChecks;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;

public final class AdConverter {

    public static final AdConverter INSTANCE = new AdConverter();

    /**
     * Never returns null: a null input yields an info with every field at its default, so callers
     * can read the result without a null check.
     */
    public final EcpmInfo toEcpmInfo(GMAdEcpmInfo info) {
        EcpmInfo ecpmInfo;
        if (info == null) {
            // Mask 127 sets all seven bits, so sdkNum is 0 and the six object fields are null.
            ecpmInfo = new EcpmInfo(0, (String)null, (String)null, (String)null, (Integer)null, (String)null, (String)null, 127, (DefaultConstructorMarker)null);
        } else {
            ecpmInfo = new EcpmInfo(0, (String)null, (String)null, (String)null, (Integer)null, (String)null, (String)null, 127, (DefaultConstructorMarker)null);
            ecpmInfo.setSdkNum(info.getAdNetworkPlatformId());
            ecpmInfo.setCodeSlotId(info.getAdNetworkRitId());
            ecpmInfo.setNetworkPlatformName(info.getAdNetworkPlatformName());
            ecpmInfo.setLevelTag(info.getLevelTag());
            ecpmInfo.setEcpm(info.getPreEcpm());
            ecpmInfo.setReqBiddingType(info.getReqBiddingType());
            ecpmInfo.setRequestId(info.getRequestId());
        }
        return ecpmInfo;
    }

    public final ShowError toShowError(AdError data) {
        ArgChecks.checkNotNullParameter(data, "data");
        // Mask 15 sets all four bits, so the error starts with code 0, empty messages and
        // third-party code 0 before the setters copy each field from the SDK error.
        ShowError error = new ShowError(0, (String)null, 0, (String)null, 15, (DefaultConstructorMarker)null);
        error.setCode(data.code);
        error.setMessage(data.message);
        error.setThirdSdkErrorMessage(data.thirdSdkErrorMessage);
        error.setThirdSdkErrorCode(data.thirdSdkErrorCode);
        return error;
    }

}
