/*
 * Mixes synchronous device and session helpers, which return booleans or Strings directly, with
 * asynchronous requests answered later through a RequestDataCallback or, for the login calls, a
 * DownloadCallback.
 */
package app.api;

import android.app.Notification;

import callback.DownloadCallback;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ThirdLogin;

public interface SystemApi {

    void fetchThemes(RequestDataCallback<ClientThemesP> callback);

    /**
     * The boolean queries here, isDebugMode, isFirstLaunch, isValidEmail and isValidPhone, return
     * at once without a callback.
     */
    boolean isDebugMode();

    void showNotification(Notification notification);

    void fetchLocation(RequestDataCallback<Location> callback);

    void startTimer();

    void fetchConfig(RequestDataCallback<GeneralResultP> callback);

    void copyToClipboard(String text);

    void saveUserPair(String key, String value);

    void cancelRequests();

    void setLanguage(int languageId, String extra);

    /**
     * Returns a ProtocolUrlStore directly instead of fetching through a callback as fetchUrlList
     * does.
     */
    ProtocolUrlStore getSocialLogin();

    void checkUpdate(boolean manual, RequestDataCallback<UpdateP> callback);

    void clearCache();

    boolean isValidEmail(String email);

    void fetchPayments(String type, RequestDataCallback<PaymentsP> callback);

    void setTag(String tag);

    void clearSession();

    boolean isFirstLaunch();

    void saveToken(String token);

    /**
     * loginWithPhone, loginThird and loginByCode report through DownloadCallback rather than
     * RequestDataCallback, so their results arrive through a different callback type.
     */
    void loginWithPhone(String phone, DownloadCallback callback);

    void loginThird(ThirdLogin thirdLogin, String key, DownloadCallback callback);

    boolean isValidPhone(String phone);

    void fetchUrlList(RequestDataCallback<ProtocolUrlListP> callback);

    void setSwitch(String key, boolean enabled);

    String getDeviceId();

    void loginByCode(String code, DownloadCallback callback);

    void saveSession(String session);

    void uploadCredentials(String type, String url, String backUrl, String extra, RequestDataCallback<GeneralResultP> callback);

    /**
     * The outcome arrives as a Boolean through the callback, not as the method's return value.
     */
    void setPrivacy(boolean enabled, RequestDataCallback<Boolean> callback);

    void requestUserCenter();

    void showToast(String message);

    void requestCopyright();

    void shareContent(ShareB shareB);

    void logout();

    void configureAnalytics(boolean enabled, String channel, String key, String url);

    void startService();
}
