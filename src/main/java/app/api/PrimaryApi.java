/*
 * Declares the app controller. Its abstract methods do the work: runtime setup, navigation with
 * forms and request codes, a key-value extras store, update checks, URL building, location, and
 * server reports. Most default methods are aliases that pass their arguments on to one of those
 * methods, sometimes reordered or with one fixed, so changing an abstract method changes every
 * alias built on it. A few defaults do their own work: getCurrentView narrows the current activity
 * to a BaseView, ackMessage posts an acknowledgement through HTTPCaller, isPlaybackBlocked asks
 * CallStateManager, and getSession checks URLs against RuntimeData's current server URL.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.base.view.BaseView;
import app.call.CallStateManager;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.RedPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * The app controller that ApiProvider hands out (AppNavigator). The abstract methods are the
 * navigator's own; the ActivityBridge methods and the names the screens call are the same
 * operations under other names, each handed on to the navigator's method.
 */
public interface PrimaryApi extends ActivityBridge {

    void setupRuntime(Context context, AppConfig appConfig, RuntimeData data);

    void createShortcut(Context context, int icon, String className);

    /**
     * Reached through the three-argument startActivityWithForm and through startForResultWithForm;
     * the int is passed on as the request code.
     */
    void startActivityForResultWithForm(Class<? extends Activity> dest, Form form, int requestCode);

    void startLocation(RequestDataCallback<Location> requestDataCallback);

    /**
     * The only navigation method here that takes the source activity explicitly;
     * startActivityFromActivity and start forward to it with arguments in the same order.
     */
    void startActivityInternal(Activity from, Class<? extends Activity> dest, Form form, boolean finish, int finishType);

    AppConfig getAppConfig2();

    /**
     * refresh fixes enforce to false, while setFlags passes its first flag as showLoading and its
     * second as enforce.
     */
    void checkUpdate(boolean showLoading, boolean enforce);

    String buildRequestUrl(String url);

    void startActivityWithParam(Class<? extends Activity> dest, String sdata);

    String getUrl(String portion);

    /**
     * startActivityWithFlag and the four-argument startActivityWithForm both land here, whereas
     * the three-argument startActivityWithForm overload goes to startActivityForResultWithForm.
     * The argument count therefore decides whether a request code or a finish flag is meant.
     */
    void startActivityWithOptions(Class<? extends Activity> dest, Form form, boolean finish, int finishType);

    void sendLocalBroadcast(Intent intent, Form form);

    Context getContext2();

    String getUrlWithFlag(String param, boolean sup);

    String getStringExtra(Intent intent);

    /**
     * submitResult, fetchLegacyResult, reportEvent, notifyEvent, postAction and onPopupClosed all
     * forward key, type and callback here in the same order, so they send identical requests.
     */
    void reportStatus(String status, int type, RequestDataCallback<GeneralResultP> callback);

    <T> T getExtra(String name, boolean clear);

    /**
     * startPageWithParams, reportPopup and updateUserSetting pass their five arguments
     * positionally. The second string always becomes tKey and the third becomes source, whatever
     * the caller's parameter names say.
     */
    void postReport(String userID, String tKey, String source, int level, RequestDataCallback<GeneralResultP> callback);

    void removeExtra(String name);

    <V> V getIntentForm(Intent intent);

    /**
     * Every PageNavigator getter below returns this same result, and logEvent, openUrl, showToast,
     * openRecharge, openChat and openRedPacket call methods on it directly. A null result would
     * make those calls throw NullPointerException.
     */
    PageNavigator getFunctionRouter();

    void fetchUrl(String portion, RequestDataCallback<GeneralResultP> cb);

    void fetchUrlList(RequestDataCallback<ProtocolUrlListP> cb);

    void exitApp();

    void restartApp(Activity activity);

    void startActivityForResultWithParam(Class<? extends Activity> dest, String sdata, int requestCode);

    /**
     * put, save, cacheData, putFlag, putValue, setData, saveParam and putTempData all write
     * through here. A key stored under any of those names can be read back by any of the getExtra
     * aliases.
     */
    void putExtra(String name, Object data);

    void checkForUpdate(boolean enforce);

    // ActivityBridge

    default void setTitle(String title) { removeExtra(title); }

    default void startPageWithCode(Context context, int action, String from) { createShortcut(context, action, from); }

    /**
     * The title argument travels as sdata and action as the request code.
     */
    default void startActivityWithName(Class<? extends Activity> destination, String title, int action) { startActivityForResultWithParam(destination, title, action); }

    default void startActivityWithFlag(Class<? extends Activity> destination, Form form, boolean setReturn, int action) { startActivityWithOptions(destination, form, setReturn, action); }

    default void startActivityByName(Class<? extends Activity> destination, String from) { startActivityWithParam(destination, from); }

    default void startActivityFromActivity(Activity caller, Class<? extends Activity> destination, Form form, boolean read, int action) { startActivityInternal(caller, destination, form, read, action); }

    default void startActivityWithForm(Class<? extends Activity> destination, Form form, int action) { startActivityForResultWithForm(destination, form, action); }

    default void finishActivity(Activity activity) { restartApp(activity); }

    default void putValue(String key, Object value) { putExtra(key, value); }

    default <T> T readValue(String key, boolean strict) { return getExtra(key, strict); }

    default void resetSession() { exitApp(); }

    default void setDebugMode(boolean enabled) { checkForUpdate(enabled); }

    default String getIntentExtra(Intent intent) { return getStringExtra(intent); }

    default <T> T readIntentValue(Intent intent) { return getIntentForm(intent); }

    default Context getContext() { return getContext2(); }

    default void fetchGeneralResultByKey(String key, RequestDataCallback<GeneralResultP> callback) { fetchUrl(key, callback); }

    default void submitResult(String key, int type, RequestDataCallback<GeneralResultP> callback) { reportStatus(key, type, callback); }

    default String getStringWithFlag(String hint, boolean mode) { return getUrlWithFlag(hint, mode); }

    default String encodeValue(String value) { return buildRequestUrl(value); }

    default void initialize(Context context, AppConfig config, RuntimeData data) { setupRuntime(context, config, data); }

    default AppConfig getAppConfig() { return getAppConfig2(); }

    default void setFlags(boolean endpoint, boolean pack) { checkUpdate(endpoint, pack); }

    default void refresh(boolean showLoading) { checkUpdate(showLoading, false); }

    default void fetchLocation(RequestDataCallback<Location> callback) { startLocation(callback); }

    default String resolveValue(String value) { return getUrl(value); }

    default void startPageWithParams(String key, String value, String extra, int type, RequestDataCallback<GeneralResultP> callback) { postReport(key, value, extra, type, callback); }

    default void fetchProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback) { fetchUrlList(callback); }

    /**
     * putForm and startIntentWithForm forward to the same call and behave identically.
     */
    default void putForm(Intent intent, Form form) { sendLocalBroadcast(intent, form); }

    default void startIntentWithForm(Intent intent, Form form) { sendLocalBroadcast(intent, form); }

    default PageNavigator getPageNavigator() { return getFunctionRouter(); }

    // Names the screens and helpers call

    default void requestLocation(RequestDataCallback<Location> callback) { startLocation(callback); }

    default void getLocation(RequestDataCallback<Location> callback) { startLocation(callback); }

    default void refreshUser(RequestDataCallback<Location> callback) { startLocation(callback); }

    default void put(String key, Object value) { putExtra(key, value); }

    default void save(String key, Object value) { putExtra(key, value); }

    default void cacheData(String key, Object value) { putExtra(key, value); }

    default void putFlag(String key, Object value) { putExtra(key, value); }

    /**
     * Like the other getExtra aliases, this passes the clear flag through unchanged. The generic
     * type is picked by the call site's target type.
     */
    default <T> T getData(String key, boolean clear) { return getExtra(key, clear); }

    default <T> T getCacheObject(String key, boolean clear) { return getExtra(key, clear); }

    default <T> T getCachedData(String key, boolean clear) { return getExtra(key, clear); }

    default <T> T getCache(String key, boolean clear) { return getExtra(key, clear); }

    default <T> T readCache(String key, boolean clear) { return getExtra(key, clear); }

    default <T> T getConfig(String key, boolean clear) { return getExtra(key, clear); }

    default AppConfig getConfig() { return getAppConfig2(); }

    default void fetchLegacyResult(String key, int type, RequestDataCallback<GeneralResultP> callback) { reportStatus(key, type, callback); }

    default void reportEvent(String key, int type, RequestDataCallback<GeneralResultP> callback) { reportStatus(key, type, callback); }

    default void notifyEvent(String key, int type, RequestDataCallback<GeneralResultP> callback) { reportStatus(key, type, callback); }

    default void postAction(String key, int type, RequestDataCallback<GeneralResultP> callback) { reportStatus(key, type, callback); }

    default void onPopupClosed(String key, int type, RequestDataCallback<GeneralResultP> callback) { reportStatus(key, type, callback); }

    default void reportPopup(String userId, String type, String from, int status, RequestDataCallback<GeneralResultP> callback) { postReport(userId, type, from, status, callback); }

    default void updateUserSetting(String userId, String type, String from, int status, RequestDataCallback<GeneralResultP> callback) { postReport(userId, type, from, status, callback); }

    default void getProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback) { fetchUrlList(callback); }

    /**
     * Forwards to the inherited fetchGeneralResult; the only argument is the callback.
     */
    default void activate(RequestDataCallback<GeneralResultP> callback) { fetchGeneralResult(callback); }

    default void onAppRestart(Activity activity) { restartApp(activity); }

    /**
     * The result type is inferred from where the result is assigned, like readIntentValue and
     * parseParam.
     */
    default <T> T getParam(Intent intent) { return getIntentForm(intent); }

    default <T> T parseParam(Intent intent) { return getIntentForm(intent); }

    default String getParamStr(Intent intent) { return getStringExtra(intent); }

    default void startForResultWithForm(Class<? extends Activity> dest, Form form, int requestCode) { startActivityForResultWithForm(dest, form, requestCode); }

    /**
     * Forwards to the inherited startActivityForResult, so no form or parameter is attached.
     */
    default void startForResult(Class<? extends Activity> dest, int requestCode) { startActivityForResult(dest, requestCode); }

    default void startForResultWithParam(Class<? extends Activity> dest, String param, int requestCode) { startActivityForResultWithParam(dest, param, requestCode); }

    default void start(Activity from, Class<? extends Activity> dest, Form form, boolean finish, int finishType) { startActivityInternal(from, dest, form, finish, finishType); }

    default void startWithParam(Class<? extends Activity> dest, String param) { startActivityWithParam(dest, param); }

    default void startActivityWithData(Class<? extends Activity> dest, String param) { startActivityWithParam(dest, param); }

    default void startActivityWithForm(Class<? extends Activity> dest, Form form, boolean finish, int finishType) { startActivityWithOptions(dest, form, finish, finishType); }

    /**
     * The current activity as a view, or null when it is none.
     */
    default BaseView getCurrentView() {
        // getCurrentActivity is the source here, so this view always matches the activity that
        // method reports.
        AppCompatActivity activity = getCurrentActivity();
        // A null activity fails the instanceof test, so both "no activity" and "activity that is
        // not a BaseView" give null.
        return activity instanceof BaseView ? (BaseView) activity : null;
    }

    default PageNavigator getRouter() { return getFunctionRouter(); }

    default PageNavigator getNavigator() { return getFunctionRouter(); }

    default PageNavigator getSocialApi() { return getFunctionRouter(); }

    default PageNavigator getUiController() { return getFunctionRouter(); }

    default PageNavigator getToastHelper() { return getFunctionRouter(); }

    default PageNavigator getTemplateManager() { return getFunctionRouter(); }

    default PageNavigator getStore() { return getFunctionRouter(); }

    default <T> T get(String key, boolean clear) { return getExtra(key, clear); }

    default <T> T getValue(String key, boolean clear) { return getExtra(key, clear); }

    default <T> T getCachedValue(String key, boolean clear) { return getExtra(key, clear); }

    default <T> T getStoredValue(String key, boolean clear) { return getExtra(key, clear); }

    default <T> T getTempData(String key, boolean clear) { return getExtra(key, clear); }

    default void putTempData(String key, Object value) { putExtra(key, value); }

    /** Records a user action with the server's event log. */
    default void logEvent(String category, String event) { getFunctionRouter().trackEvent(category, event); }

    default void openRecharge(com.app.model.protocol.bean.Recharge recharge) { getFunctionRouter().openRecharge(recharge); }

    /** The chat list sheet over the screen on top (the voice room's chat button). */
    default void openChat() { getFunctionRouter().showChatListDialog(); }

    default void setData(String key, Object value) { putExtra(key, value); }

    default void saveParam(String key, Object value) { putExtra(key, value); }

    default void checkVersion(boolean enforce) { checkForUpdate(enforce); }

    default PageNavigator getSystemApi() { return getFunctionRouter(); }

    default PageNavigator getProtocolController() { return getFunctionRouter(); }

    default void openUrl(String url) { getFunctionRouter().openUrl(url); }

    default void showToast(String message) { getFunctionRouter().showToast(message); }

    /**
     * Voice messages and audio don't play while the user is in a call or a voice room.
     */
    default boolean isPlaybackBlocked() { return CallStateManager.getInstance().isInCall(); }

    /**
     * Tells the server that the pushed message with this ack key arrived.
     */
    default void ackMessage(String ackKey, RequestDataCallback<GeneralResultP> callback) {
        // The body is a single pair named ack_key; a null ackKey is placed in the pair as is.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("ack_key", ackKey));
        // The path is resolved by RuntimeData against its configured server. The parsed
        // GeneralResultP, or the failure, reaches the caller only through the callback.
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/messages/ack"), params, callback);
    }

    default void openRedPacket(RedPacket packet) { getFunctionRouter().onRedPacket(packet); }

    /**
     * The pages of the logged-in session: the app's own server pages, which carry the session.
     */
    interface Session {
        /**
         * Returns true when url belongs to the current server: same prefix and ending on a path
         * boundary.
         */
        boolean isSessionUrl(String url);
    }

    /**
     * Returns a new stateless object on each call. Because the server URL is read inside
     * isSessionUrl, a later server change affects checks made through an older Session too.
     */
    default Session getSession() {
        return new Session() {
            @Override
            public boolean isSessionUrl(String url) {
                // Read on every check rather than captured, so the answer follows the server
                // currently set in RuntimeData.
                String server = RuntimeData.getInstance().getCurrentServerUrl();
                // Null url, null server or empty server all give false. Otherwise url must start
                // with server, and then one of three holds. The server ends in a slash, so any
                // continuation is a path. Or url equals server exactly. Or the next character is
                // '/', '?' or '#'. The charAt call is reached only when url is strictly longer
                // than server, because startsWith guarantees it is not shorter and the
                // equal-length case is tested first. For server "abc": "abc", "abc/x" and "abc?q"
                // pass, while "abcd" fails.
                return url != null && server != null && !server.isEmpty() && url.startsWith(server)
                        && (server.endsWith("/") || url.length() == server.length()
                        || "/?#".indexOf(url.charAt(server.length())) >= 0);
            }
        };
    }
}
