// Stand-in for the carrier one-tap sign-in SDK (com.mobile.auth.gatewayauth, never rebuilt here):
// no carrier gateway answers here: the environment check, the number prefetch and every token
// request report failure, so callers fall back to their other sign-in ways.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;
    /** The result this stand-in gives: the one-tap service is not available. */
    static final String NOT_AVAILABLE = "{\"code\":\"600025\",\"msg\":\"one-tap sign-in not available\"}";

    private static PhoneNumberAuthHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private String sdkInfo;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private AuthRegisterXmlConfig xmlConfig;
    private final Reporter reporter = new Reporter();

    /**
     * The context is ignored in this stub, and each call replaces the listener kept on the one
     * shared instance.
     */
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable(int type) {
        fail();
    }

    /**
     * The context and timeout are ignored, and no sign-in page opens; the only answer is the
     * failure posted to the main thread.
     */
    public void getLoginToken(Context context, int timeout) {
        fail();
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener l) {
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onTokenFailed("", NOT_AVAILABLE);
                }
            });
        }
    }

    private void fail() {
        final TokenResultListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener was captured when fail() ran, so a listener set afterwards does
                    // not receive this failure.
                    l.onTokenFailed(NOT_AVAILABLE);
                }
            });
        }
    }

    public void setUIClickListener(AuthUIControlClickListener l) {
        uiClickListener = l;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    /**
     * Does nothing in this stub, unlike the SDK, where it hides the loading indicator on its
     * sign-in page.
     */
    public void hideLoginLoading() {
    }

    /**
     * Does nothing in this stub, unlike the SDK, which closes its sign-in page; here that page is
     * never opened.
     */
    public void quitLoginPage() {
    }

    /** The SDK's log switch. */
    public static class Reporter {
        private boolean loggerEnable;

        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }
    }
}
