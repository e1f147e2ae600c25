/*
 * Initializes the GM mediation ad SDK using the ad app id and name from the cached "auth_version"
 * client config, and falls back to the static defaults when either value is empty. init reads the
 * cache, picks the values and passes them to buildConfig, which builds a fixed GMAdConfig with
 * Pangle options and a privacy policy that denies the SDK every device-data capability it asks
 * about. The shared sInit flag makes later init calls return at once after a successful start.
 */
package app.signing;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.ApiProvider;

import com.app.model.protocol.ClientConfigP;
import com.app.util.MLog;
import com.app.util.NUtil;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;

public class AdManagerHolder {
    /**
     * Set only after GMMediationAdSdk.initialize returns. It stays false when the cached config is
     * missing, so a later init call tries again.
     */
    public static boolean sInit;
    public static String logTag = "GMAdManagerHolder";
    public static String defaultAppId = "YOUR_GROMORE_APP_ID";
    public static String defaultAppName = "SampleApp_android";

    public static void init(@NonNull Context context) {
        if (sInit) {
            return;
        }
        // A null result means no client config has been cached yet. That case takes the else
        // branch, which only writes a log line.
        ClientConfigP clientAuthVersionConfig = (ClientConfigP) ApiProvider.getPrimaryApi().getCacheObject("auth_version", false);
        if (clientAuthVersionConfig != null) {
            MLog.i(logTag, "广告初始化， deAppid =" + defaultAppId + "deAppName = " + defaultAppName);
            String appId = clientAuthVersionConfig.getAd_app_id();
            String appName = clientAuthVersionConfig.getAd_app_name();
            if (TextUtils.isEmpty(appId)){
                appId = defaultAppId;
                MLog.i(logTag, "广告初始化失败！！！！appId == null，初始化为默认参数 =" + appId);
            }
            if (TextUtils.isEmpty(appName)){
                appName = defaultAppName;
                MLog.i(logTag, "广告初始化失败！！！！appName == null，初始化为默认参数 =" + appName);
            }
            // Empty values were already replaced by the defaults above, so this early return is
            // reached only when the matching default field is itself empty.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
                MLog.i(logTag, "广告初始化失败！！！！ deAppid =" + defaultAppId + "deAppName = " + defaultAppName);
                return;
            }
            MLog.i(logTag, "广告初始化开始， appId =" + appId+ "appName = " + appName);
            // initialize runs before sInit is set. If it throws, sInit stays false and the next
            // init call repeats the whole setup.
            GMMediationAdSdk.initialize(context, buildConfig(context, appId, appName));
            sInit = true;
        } else {
            MLog.i(logTag, "广告初始化失败！！！！ClientConfigP == null");
        }
    }

    public static String getAndroidId(Context context) {
        return NUtil.getAndroidId();
    }

    /**
     * Builds the SDK config from the chosen id and name. The Android id returned by getAndroidId
     * becomes the publisher device id.
     */
    public static GMAdConfig buildConfig(Context context, String appId, String appName) {
        MLog.d(logTag, "buildV2Config");
        // The segment user-info object is attached with no fields set on it.
        GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();

        return new GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(appName)
                .setDebug(true)
                .setPublisherDid(getAndroidId(context))
				.setOpenAdnTest(false)
                .setConfigUserInfoForSegment(userInfoForSegment)
                .setIsOpenPangleCustom(false)
                .setPangleOption(
                        new GMPangleOption.Builder()
                                .setIsPaid(false)
                                .setTitleBarTheme(1)
                                .setAllowShowNotify(true)
                                .setAllowShowPageWhenScreenLock(true)
                                .setDirectDownloadNetworkType(4, 3)
                                .setIsUseTextureView(true)
                                .setNeedClearTaskReset()
                                .setKeywords("")
                                .build()
                )
                .setPrivacyConfig(new GMPrivacyConfig() {
                    // The anonymous GMPrivacyConfig answers false to each capability query and
                    // fixes the age group to adult. The SDK is therefore told not to use location,
                    // phone state, external storage writes, OAID, MAC address or Wi-Fi state.
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }
                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }
                    @Override
                    public boolean isCanUseOaid() {
                        return false;
                    }
                    @Override
                    public boolean isCanUseMacAddress() {
                        return false;
                    }
                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }
                    @Override
                    public GMAdConstant.ADULT_STATE getAgeGroup() {
                        return GMAdConstant.ADULT_STATE.AGE_ADULT;
                    }
                })
                .build();
    }

}
