/*
 * Runs as one shared instance, lazily created, which setInstance can swap for a subclass. init
 * must run first, since it sets the context, url manager, saved session and client id, and the
 * common request fields kept in the HttpConfig. getURL and getWebViewUrl build full addresses from
 * the current server url and those fields. watchNetwork keeps isNetUsable current, and each regain
 * of the network runs and drops the callbacks registered for it.
 */
package com.app.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ApiProvider;
import app.api.ProtocolUrlStore;
import app.update.NetworkAwareConnection;

import com.app.activity.CoreActivity;
import com.app.model.net.HttpConfig;
import com.app.model.net.ServerHost;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ProtocolUrlB;
import com.app.util.MLog;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 运行时数据: app-wide state set up by the Application (init) and read by every part: server
 * urls, common request fields, network state, session, privacy consent and foreground state.
 */
public class RuntimeData extends BaseRuntimeData {
    /**
     * setInstance sets this and baseInstance together, so RuntimeData.getInstance and
     * BaseRuntimeData.getInstance return the same object.
     */
    private static RuntimeData instance;
    /**
     * True from the end of init until exit.
     */
    public boolean isInit = false;
    /**
     * Starts as usable until watchNetwork reads the active network.
     */
    public boolean isNetUsable = true;
    public UrlManager urlManager;
    private AppConfig appConfig = new AppConfig();
    private final HttpConfig httpConfig = new HttpConfig();
    /**
     * Callbacks keyed by name; registering a key again replaces the earlier callback.
     */
    private final Map<String, NetworkAwareConnection> netCallbacks = new HashMap<>();
    private ProtocolUrlStore weexAdapter = new ProtocolUrls();
    private ThemeConfig themeConfig;
    private boolean back = true;
    private boolean lowMemory;
    private boolean lazyInit;
    /**
     * Loaded from storage only in initLazy, and only after the privacy consent was shown.
     */
    private int storeType;
    private String sid;
    private String cid;
    /**
     * Empty until newAppSession is called.
     */
    private String appSessionId = "";
    private Location location;

    public static RuntimeData getInstance() {
        if (instance == null) {
            // The lock is only taken while no instance exists yet.
            synchronized (RuntimeData.class) {
                if (instance == null) {
                    instance = new RuntimeData();
                }
            }
        }
        return instance;
    }

    /**
     * The app may hand in its own subclass before init.
     */
    public static void setInstance(RuntimeData data) {
        // A null hand-in is ignored and the current instance stays.
        if (data != null) {
            instance = data;
            baseInstance = data;
        }
    }

    public void init(Context context, AppConfig appConfig) {
        // The application context is kept, so the state does not hold on to the activity that
        // called init.
        this.context = context.getApplicationContext();
        // A null config keeps the default empty AppConfig.
        if (appConfig != null) this.appConfig = appConfig;
        // When the config lists no urls, the manager gets a single fallback host.
        urlManager = new UrlManager(this.appConfig.urls != null && this.appConfig.urls.length > 0
                ? this.appConfig.urls : new String[]{ServerHost.get()});
        sid = SPManager.getInstance().getString("sid");
        // a session kept from the last run counts as logged in (isAct() reads it so too)
        setLoginStatus(!TextUtils.isEmpty(sid));
        cid = SPManager.getInstance().getString("cid");
        // The client id is made once and stored, so later runs reuse the same value.
        if (TextUtils.isEmpty(cid)) {
            cid = UUID.randomUUID().toString();
            SPManager.getInstance().putString("cid", cid);
        }
        updateCommonField("code", this.appConfig.xCode);
        updateCommonField("fr", this.appConfig.channel);
        updateCommonField("version_code", String.valueOf(this.appConfig.version_code));
        updateCommonField("lang", getLang());
        updateCommonField("cid", cid);
        // The sid field is sent only when a session was stored.
        if (!TextUtils.isEmpty(sid)) updateCommonField("sid", sid);
        // This needs the context, so it must come after the assignment above.
        watchNetwork();
        isInit = true;
    }

    /**
     * Work that can wait until the first screen (or the privacy consent) is there.
     */
    public synchronized void initLazy() {
        // Runs once. Called before init, it returns without setting the flag, so a later call
        // still does the work.
        if (lazyInit || context == null) return;
        lazyInit = true;
        if (hasShownPrivacyPolicyDialog()) {
            storeType = SPManager.getInstance().getInt("store_type");
        }
    }

    private void watchNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // The initial state comes from the active network; the callback below then tracks changes.
        isNetUsable = info != null && info.isConnected();
        try {
            cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    setNetUsable(true);
                }

                @Override
                public void onLost(Network network) {
                    setNetUsable(false);
                }
            });
        } catch (Exception e) {
            MLog.e("RuntimeData", "net watch: " + e.getMessage());
        }
    }

    /**
     * When the network comes back every registered callback runs once and is dropped.
     */
    public void setNetUsable(boolean usable) {
        isNetUsable = usable;
        // Going offline only records the flag; the callbacks stay for the next time the network
        // returns.
        if (!usable) return;
        List<NetworkAwareConnection> callbacks;
        synchronized (netCallbacks) {
            // The callbacks are copied and cleared under the lock and run outside it, so one that
            // registers again is kept for the next time.
            callbacks = new ArrayList<>(netCallbacks.values());
            netCallbacks.clear();
        }
        for (NetworkAwareConnection callback : callbacks) {
            callback.netCallback();
        }
    }

    public void registerNetCallback(String key, NetworkAwareConnection callback) {
        synchronized (netCallbacks) {
            netCallbacks.put(key, callback);
        }
    }

    public void unRegisterNetCallback(String key) {
        synchronized (netCallbacks) {
            netCallbacks.remove(key);
        }
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public HttpConfig getHttpConfig() {
        return httpConfig;
    }

    public String getCurrentServerUrl() {
        // The url manager's current url wins, then the first configured url, then the fallback
        // host.
        if (urlManager != null && !TextUtils.isEmpty(urlManager.currentUrl)) {
            return urlManager.currentUrl;
        }
        return appConfig.urls != null && appConfig.urls.length > 0 ? appConfig.urls[0] : ServerHost.get();
    }

    /**
     * "/api/users/info" gives the current server url followed by the path; absolute urls stay.
     */
    public String getURL(String path) {
        if (path == null) path = "";
        // A path such as "api/users/info" gets a leading slash and is placed after the server url;
        // a full http or https address is returned unchanged.
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        if (!path.startsWith("/")) path = "/" + path;
        return getCurrentServerUrl() + path;
    }

    /**
     * "url://m/product_channels/agree" gives the page on the server with the common fields.
     */
    /** the full url of path; sup: with the common fields appended, as web pages get them */
    public String getURL(String path, boolean sup) {
        if (!sup) return getURL(path);
        String full = getURL(path);
        String fields = getCommonFieldString();
        if (TextUtils.isEmpty(fields)) return full;
        // The fields join with "&" when the url already has a query, otherwise with "?".
        return full + (full.contains("?") ? "&" : "?") + fields;
    }

    public String getWebViewUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        String path = url;
        if (url.startsWith("url://")) path = url.substring("url://".length());
        else if (url.startsWith("urls://")) path = url.substring("urls://".length());
        String full = getURL(path);
        String fields = getCommonFieldString();
        if (TextUtils.isEmpty(fields)) return full;
        return full + (full.contains("?") ? "&" : "?") + fields;
    }

    public void updateCommonField(String name, String value) {
        // A null value is stored as an empty string.
        httpConfig.updateCommonField(name, value == null ? "" : value);
    }

    public String getCommonFieldString() {
        return httpConfig.getCommonFieldString();
    }

    public CoreActivity getCurrentCoreActivity() {
        AppCompatActivity activity = getCurrentActivity();
        // Null when the top activity is missing or is not a CoreActivity.
        return activity instanceof CoreActivity ? (CoreActivity) activity : null;
    }

    public void addStatisticalEvent(String event, String value) {
        MLog.i("statistical", event + ":" + value);
    }

    public boolean hasShownPrivacyPolicyDialog() {
        return SPManager.getInstance().getBoolean("privacy_policy_shown", false);
    }

    public void setShownPrivacyPolicyDialog(boolean shown) {
        SPManager.getInstance().putBoolean("privacy_policy_shown", shown);
    }

    public boolean isBack() {
        return back;
    }

    public boolean getBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public void setLowMemory(boolean lowMemory) {
        this.lowMemory = lowMemory;
    }

    /**
     * The device counts as activated once the server handed it a session id.
     */
    public boolean isAct() {
        return !TextUtils.isEmpty(sid);
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
        // The new sid is kept in memory, stored for the next init and sent as a common field.
        SPManager.getInstance().putString("sid", sid);
        updateCommonField("sid", sid);
    }

    public String getCid() {
        return cid;
    }

    public void newAppSession() {
        // Each call starts a new session id and sends it as the "asid" field.
        appSessionId = UUID.randomUUID().toString();
        updateCommonField("asid", appSessionId);
    }

    public String getAppSessionId() {
        return appSessionId;
    }

    public String getLang() {
        // A stored language wins. Otherwise the locale gives "en-US", or just "en" when it has no
        // country.
        String lang = SPManager.getInstance().getString("lang");
        if (TextUtils.isEmpty(lang)) {
            Locale locale = Locale.getDefault();
            lang = locale.getLanguage() + (TextUtils.isEmpty(locale.getCountry()) ? "" : "-" + locale.getCountry());
        }
        return lang;
    }

    public void updateLocation(Location location) {
        this.location = location;
        if (location != null) {
            // The shared update time moves only for a real location, not for a null one.
            Location.LATEST_UPDATE_TIME = System.currentTimeMillis();
        }
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
        // Stored as well, so initLazy can read it back on the next run.
        SPManager.getInstance().putInt("store_type", storeType);
    }

    /**
     * Files go to external storage once the write permission was granted (store type 2).
     */
    public boolean isSDCardExternalStore() {
        // External storage also has to be mounted at the moment of the call.
        return storeType == 2 && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void afterHadWritePermission() {
        MLog.i("RuntimeData", "store external:" + isSDCardExternalStore());
    }

    public String getThemeVersion() {
        // "0" means no theme version was ever stored.
        return SPManager.getInstance().getString("theme_version", "0");
    }

    public void setThemeVersion(String version) {
        SPManager.getInstance().putString("theme_version", version);
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public ProtocolUrlStore getWeexAdapter() {
        return weexAdapter;
    }

    public void exit() {
        // Exit resets the flags and drops pending network callbacks; the sid and the user are left
        // as they are.
        isInit = false;
        setBack(true);
        synchronized (netCallbacks) {
            netCallbacks.clear();
        }
    }

    /**
     * Colours of the downloaded theme template.
     */
    public static class ThemeConfig {
        private Theme theme;

        public Theme getTheme() {
            return theme;
        }

        public static class Theme {
            private String themeColor;

            public String getThemeColor() {
                return themeColor;
            }
        }
    }

    /**
     * Keeps the protocol urls the server lists, by key ("tab://..." addresses); pages named by
     * them open through the router.
     */
    private static class ProtocolUrls implements ProtocolUrlStore {
        private final Map<String, String> urls = new HashMap<>();

        @Override
        public void saveProtocolUrls(List<ProtocolUrlB> protocolUrls) {
            // A null list is ignored, and a key listed again takes its newer url.
            if (protocolUrls == null) return;
            synchronized (urls) {
                for (ProtocolUrlB b : protocolUrls) {
                    urls.put(b.getKey(), b.getUrl());
                }
            }
        }

        /** No js engine renders the page here: it opens in the app's web page. */
        @Override
        public void setUrlEnabled(String url, String extend, boolean autoTail) {
            // The extend argument is not used; autoTail is passed on to the router.
            ApiProvider.getPrimaryApi().getRouter().openWeb(url, autoTail);
        }

        @Override
        public void setUrlEnabledWithFlags(String url, String extend, boolean autoTail, boolean addToHistory) {
            // The history flag has no effect here; the url opens like any other.
            setUrlEnabled(url, extend, autoTail);
        }

        @Override
        public String getProtocolUrl(String key) {
            synchronized (urls) {
                // An unknown key gives null.
                return urls.get(key);
            }
        }
    }
}
