/*
 * Runs a phone-number one-tap login through PhoneNumberAuthHelper from one shared instance.
 * initAuthHelper creates the helper and starts an environment check. That check's listener sets
 * sdkAvailable and authPageReady and, on an accepted result, starts pre-fetching the number. login
 * either reports an error at once or calls requestLoginToken, which configures the authorization
 * page with configureUi, installs a token listener and asks for the token. Results reach the
 * caller only through the single AuthCallback held in callback, and release reports onFinish,
 * drops that callback, detaches listeners and closes the page.
 */
package login;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.bee.beeprobe.BeeProbe;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is kept in public fields, and the static accessors below let the anonymous listeners reach
 * it through AliLoginManager.this.
 */
public class AliLoginManager {

    /**
     * Null until initAuthHelper runs; configureUi creates it on demand, so requestLoginToken can
     * use it afterwards.
     */
    public PhoneNumberAuthHelper authHelper;
    public TokenResultListener tokenListener;
    public TokenResultListener envCheckListener;
    /**
     * Only one caller is served at a time: login replaces it, and release clears it after sending
     * onFinish.
     */
    public AuthCallback callback;
    /**
     * Starts true, so a login made before the environment check answers goes straight to
     * requesting a token; only a failed check sets it false, and code 600024 sets it back to true.
     */
    public boolean sdkAvailable = true;
    /**
     * Guards initAuthHelper against repeated setup; release and configureUi reset it so setup can
     * run again.
     */
    public boolean initialized = false;
    public boolean authPageReady = false;
    /**
     * Set only through setLoginPageShown; it decides whether a 700000 failure becomes onDismiss or
     * is ignored.
     */
    public boolean loginPageShown = false;
    public String token;

    public AliLoginManager() {}

    /**
     * Holder is loaded on first call, and JVM class initialization builds the instance exactly
     * once.
     */
    public static AliLoginManager getInstance() {
        return Holder.instance;
    }

    public static class Holder {
        public static AliLoginManager instance = new AliLoginManager();
    }

    public void login(Context context, AuthUIConfig.Builder uiConfig,
                      List<PageInfo> pages, @NonNull AuthCallback callback) {
        // Stored before the availability test so the environment-check failure listener, which
        // reads this field, reports to the current caller.
        this.callback = callback;
        Log.i("AliLoginManger", "eLogin sdkAvailable:" + sdkAvailable);
        if (sdkAvailable) {
            requestLoginToken(context, uiConfig, pages, callback);
            return;
        }
        authHelper.setAuthListener(null);
        if (callback != null) {
            callback.onError("环境检查失败,使用其他登录方式");
        }
    }

    /**
     * configureUi must run first because it may create authHelper; a fresh listener is built on
     * each call and replaces the previous one.
     */
    public final void requestLoginToken(Context context, AuthUIConfig.Builder uiConfig,
                                        @NonNull List<PageInfo> pages, AuthCallback callback) {
        configureUi(uiConfig, pages, callback);
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String jsonResult) {
                Log.i("AliLoginManger", "onTokenSuccess");
                // Loading is hidden before parsing, so the spinner stops whatever code arrives.
                hideLoading(AliLoginManager.this);
                try {
                    TokenRet tokenRet = TokenRet.fromJson(jsonResult);
                    // Code 600001 reports onCancel, and 600000 stores the token and reports
                    // onSuccess with it; any other code on this path triggers no callback.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("AliLoginManger", "唤起授权页成功：" + jsonResult);
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        token = tokenRet.getToken();
                        notifySuccess(getToken(AliLoginManager.this));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Log.i("AliLoginManger", "拉起失败 " + exception.getMessage());
                    if (callback != null) {
                        callback.onError("意料之外的错误！");
                    }
                }
            }

            @Override
            public void onTokenFailed(String result) {
                MLog.i("AliLoginManger", "获取token失败：" + result, true);
                // Failure trace: with code 700000 and loginPageShown true, onDismiss fires; with
                // 700000 and the flag false, nothing fires; any other code gives onError. Parse
                // errors also give onError.
                authPageReady = false;
                hideLoading(AliLoginManager.this);
                try {
                    TokenRet tokenRet = TokenRet.fromJson(result);
                    if (isLoginPageShown(AliLoginManager.this) && "700000".equals(tokenRet.getCode())) {
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    } else if (!"700000".equals(tokenRet.getCode())) {
                        if (callback != null) {
                            callback.onError("一键登录失败！");
                        }
                    }
                } catch (Exception exception) {
                    if (callback != null) {
                        callback.onError("意料之外的错误！");
                    }
                    exception.printStackTrace();
                }
                // release runs after the callbacks because it sends onFinish and then nulls
                // callback, so later callbacks would be lost.
                release();
                getAuthHelper(AliLoginManager.this).setAuthListener(null);
            }
        };
        authHelper.setAuthListener(tokenListener);
        // The 3000 ms timeout bounds the token request; the result arrives asynchronously in
        // tokenListener.
        authHelper.getLoginToken(context, 3000);
    }

    /**
     * onFinish is sent before the field is cleared so the caller learns the flow ended. Resetting
     * initialized lets a later initAuthHelper call repeat setup and the environment check.
     */
    public void release() {
        if (callback != null) {
            callback.onFinish();
        }
        callback = null;
        if (authHelper != null) {
            MLog.i("ansen", "LoginManager destory", true);
            authHelper.setAuthListener(null);
            authHelper.hideLoginLoading();
            authHelper.quitLoginPage();
        }
        initialized = false;
    }

    public final void notifySuccess(String token) {
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public final void initAuthHelper(Context context) {
        // initialized is set right after the asynchronous check starts, not when it answers, so a
        // second call during the check returns here.
        if (initialized) {
            return;
        }
        MLog.i("AliLoginManger", "初始化", true);
        envCheckListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String json) {
                try {
                    Log.i("AliLoginManger", "checkEnvAvailable：" + json);
                    TokenRet tokenRet = TokenRet.fromJson(json);
                    // Only 600024 marks the SDK usable and starts pre-fetching; other success
                    // codes leave the flags unchanged.
                    if ("600024".equals(tokenRet.getCode())) {
                        authPageReady = true;
                        sdkAvailable = true;
                        preFetchNumber();
                    }
                } catch (Exception exception) {
                    // A parse failure clears authPageReady but leaves sdkAvailable as it was.
                    authPageReady = false;
                    exception.printStackTrace();
                    MLog.i("AliLoginManger", "初始化环境失败", true);
                }
            }

            @Override
            public void onTokenFailed(String errorResult) {
                // Turning availability off makes later login calls fail fast with onError until a
                // check succeeds again.
                sdkAvailable = false;
                authPageReady = false;
                if (getCallback(AliLoginManager.this) != null) {
                    getCallback(AliLoginManager.this).onError("环境检查失败,使用其他登录方式");
                }
                if (getAuthHelper(AliLoginManager.this) != null) {
                    getAuthHelper(AliLoginManager.this).quitLoginPage();
                }
                Log.e("AliLoginManger", "checkEnvAvailable：" + errorResult);
            }
        };
        // The helper is created with envCheckListener, so the result of checkEnvAvailable is
        // delivered there.
        authHelper = PhoneNumberAuthHelper.getInstance(context, envCheckListener);
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        authHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
        initialized = true;
    }

    public final void preFetchNumber() {
        // Pre-fetch uses a 2000 ms timeout and records its outcome on BeeProbe key "o" as "1" on
        // success or "0" on failure.
        authHelper.accelerateLoginPage(2000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                BeeProbe.instance().set("o", "1");
                MLog.i("AliLoginManger", "预取号成功: " + vendor, true);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                BeeProbe.instance().set("o", "0");
                MLog.i("AliLoginManger", "预取号失败：, " + ret, true);
            }
        });
    }

    public final void configureUi(AuthUIConfig.Builder authUIConfigBuilder,
                                  @NonNull List<PageInfo> customInterfaceInfoArray,
                                  AuthCallback callback) {
        // The activity is captured now and used later by the 700000 click handler to finish it.
        final Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).hideProgress();
        }
        if (authHelper == null) {
            // Clearing the flag makes initAuthHelper run even if it was left true while the helper
            // was missing.
            initialized = false;
            initAuthHelper(RuntimeData.getInstance().getContext());
        }
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonStr) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // result codes of the authorization page controls
                    switch (code) {
                        // Code 700001 is forwarded with null data.
                        case "700001":
                            if (callback != null) {
                                callback.onTokenResult("700001", null, authHelper);
                            }
                            Log.e("AliLoginManger", "点击了授权页默认切换其他登录方式");
                            break;
                        case "700002":
                            // Code 700002 is forwarded only when isChecked is false; a missing key
                            // throws JSONException, which the catch below prints, skipping the
                            // callback.
                            if (!json.getBoolean("isChecked")) {
                                if (callback != null) {
                                    callback.onTokenResult("700002", jsonStr, authHelper);
                                }
                            }
                            Log.e("AliLoginManger", "点击了登录按钮");
                            break;
                        case "700003":
                            if (callback != null) {
                                // Code 700003 passes the checkbox state as a Boolean.
                                callback.onTokenResult("700003", json.getBoolean("isChecked"), authHelper);
                            }
                            Log.e("AliLoginManger", "checkbox状态变为" + json.getBoolean("isChecked"));
                            break;
                        case "700004":
                            if (callback != null) {
                                // Code 700004 passes the name and url joined into one string.
                                callback.onTokenResult("700004", "name: " + json.getString("name")
                                        + ", url: " + json.getString("url"), authHelper);
                            }
                            Log.e("AliLoginManger", "点击协议，name: " + json.getString("name")
                                    + ", url: " + json.getString("url"));
                            break;
                        case "700000":
                            Log.e("AliLoginManger", "点击了授权页默认返回按钮");
                            // Code 700000 releases the manager and then finishes the captured
                            // activity.
                            release();
                            activity.finish();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Earlier registrations are removed so repeated configureUi calls do not stack custom
        // views.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();

        for (final PageInfo pageInfo : customInterfaceInfoArray) {
            // A layout id of -1 selects the view-based branch; otherwise the XML layout is used,
            // and a page with a null text map is skipped.
            if (pageInfo.getLayoutRes() != -1) {
                final ArrayMap<Integer, String> textMapper = pageInfo.getTexts();
                if (null != textMapper) {
                    AuthRegisterXmlConfig.Builder authRegisterXmlConfigBuilder = new AuthRegisterXmlConfig.Builder();
                    authRegisterXmlConfigBuilder.setLayout(pageInfo.getLayoutRes(), new AbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View view) {
                            // With no callback, no click listeners are bound and onViewReady is
                            // not sent.
                            if (callback == null) {
                                return;
                            }
                            // Each key of the text map is a view id in the inflated layout; a
                            // click sends the mapped string as the code, and ids not found in the
                            // layout are skipped.
                            for (Integer id : pageInfo.getTexts().keySet()) {
                                if (findViewById(id) != null) {
                                    findViewById(id).setOnClickListener(v -> notifyClick(callback, textMapper, id, v));
                                }
                            }
                            callback.onViewReady(view);
                        }

                        private void notifyClick(AuthCallback callback, ArrayMap<Integer,
                                String> textMapper, Integer id, View view) {
                            callback.onTokenResult(textMapper.get(id), null, authHelper);
                        }
                    });
                    authHelper.addAuthRegisterXmlConfig(authRegisterXmlConfigBuilder.build());
                }
            } else {
                // The supplied view is registered with root view id 0.
                AuthRegisterViewConfig.Builder authRegisterViewConfigBuilder = new AuthRegisterViewConfig.Builder()
                        .setView(pageInfo.getView())
                        .setRootViewId(0);
                // Only cancelable pages get a click handler, which passes the page title as the
                // code and the click context as data.
                if (pageInfo.isCancelable()) {
                    authRegisterViewConfigBuilder.setCustomInterface(new CustomInterface() {
                        @Override
                        public void onClick(Context context) {
                            if (callback != null) {
                                callback.onTokenResult(pageInfo.getTitle(), context, authHelper);
                            }
                        }
                    });
                }
                authHelper.addAuthRegistViewConfig(pageInfo.getTitle(), authRegisterViewConfigBuilder.build());
            }
        }

        // The UI config is applied last, after the custom views are registered.
        authHelper.setAuthUIConfig(authUIConfigBuilder.create());
    }

    /**
     * Static forwarders like this take the manager explicitly so the anonymous listeners can call
     * into it.
     */
    public static void hideLoading(AliLoginManager manager) {
        manager.hideLoadingPage();
    }

    public final void hideLoadingPage() {
        final AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity instanceof CoreActivity) {
            ((CoreActivity) currentActivity).hideProgress();
        }
        // Requires authHelper to be set; callers reach this only after configureUi has ensured it.
        authHelper.hideLoginLoading();
    }

    /**
     * Assigns the flag and returns the assigned value.
     */
    public static boolean setSdkAvailable(AliLoginManager manager, boolean sdkAvailable) {
        return manager.sdkAvailable = sdkAvailable;
    }

    public static void deliverToken(AliLoginManager manager, String token) {
        manager.notifySuccess(token);
    }

    public static String setToken(AliLoginManager manager, String token) {
        return manager.token = token;
    }

    public static PhoneNumberAuthHelper getAuthHelper(AliLoginManager manager) {
        return manager.authHelper;
    }

    public static AuthCallback getCallback(AliLoginManager manager) {
        return manager.callback;
    }

    public static boolean isLoginPageShown(AliLoginManager manager) {
        return manager.loginPageShown;
    }

    public void setLoginPageShown(boolean loginPageShown) {
        this.loginPageShown = loginPageShown;
    }

    public static String getToken(AliLoginManager manager) {
        return manager.token;
    }
}
