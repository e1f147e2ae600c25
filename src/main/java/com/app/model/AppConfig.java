package com.app.model;

import android.app.Activity;
import android.app.Service;

import app.api.PageNavigator;

import com.app.receiver.NoticeMessageReceiver;

/**
 * What the concrete Application tells the framework about the app: its server urls, version,
 * the activities and service to start, and the switches the framework reads.
 */
public class AppConfig {
    /** server base urls (scheme://host); the first one is used until it fails */
    public String[] urls;
    public String xCode = "";
    public String channel = "";
    public String version_name = "";
    public int version_code;
    public String agoraId = "";
    public String mainPage = "";
    public String shortcutClassName;
    /** the login/pay sdks this build supports, comma separated */
    public String sdks = "";
    /** where images that answered 403 are fetched again ("" = the default path) */
    public String imageRetryApi = "";
    public int iconResourceId = -1;
    public int notificationIcon;
    public boolean darkStatusBarTitle = true;
    public boolean isForegroundService;
    public boolean isKeepScreenOn;
    /** true: resolve hosts with the system DNS */
    public boolean isNativeDNS = true;
    public Class<? extends Activity> mainActivity;
    public Class<? extends Activity> startActivity;
    public Class<? extends Service> service;
    public Class<? extends NoticeMessageReceiver> messageReceiver;
    public PageNavigator appFunctionRouter;
    public WeChatConfig weChatConfig;
    private boolean debug;
    private boolean dynamicTab;
    private boolean useZip;

    public AppConfig() {
    }

    public AppConfig(String xCode, String version_name, int version_code, String[] urls) {
        this.xCode = xCode;
        this.version_name = version_name;
        this.version_code = version_code;
        this.urls = urls;
    }

    public String getImageRetryApi() {
        return imageRetryApi;
    }

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** tabs built from a downloaded template */
    public boolean isDynamicTab() {
        return dynamicTab;
    }

    /** templates come as a zip package */
    public boolean isUseZip() {
        return useZip;
    }

    public static class WeChatConfig {
        public String appId;
        public String appSecret;

        public WeChatConfig(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }
    }
}
