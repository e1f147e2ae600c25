/*
 * Keeps one shared ConfigManager built from the application context and hands out a configuration
 * result. It tries a cached value first, then the local loader, then a remote fetch, then a
 * generated local result. The constructor passes a single ConfigMemoryCache to both ConfigLoader
 * and RemoteConfigLoader, so both loaders share that cache.
 */
package config;

import android.content.Context;

import com.baidu.b.e.a;

import configstore.ConfigEntry;
import configstore.ConfigLoader;
import configstore.ConfigMemoryCache;
import configstore.RemoteConfigLoader;

public final class ConfigManager {

    public final Context appContext;
    public ConfigLoader configLoader;
    public RemoteConfigLoader remoteLoader;
    public ConfigMemoryCache memoryCache;
    public volatile static ConfigManager instance;

    /**
     * Creation takes a lock on ConfigEntry.class, so threads racing on the first call still get
     * one instance; later calls ignore the context they pass.
     */
    public static ConfigManager getInstance(Context context) {
        synchronized (ConfigEntry.class) {
            if (instance == null) {
                instance = new ConfigManager(context);
            }
            return instance;
        }
    }

    public ConfigManager(Context context) {
        // The application context is kept instead of the caller's, so an activity passed in is not
        // held by the shared instance.
        this.appContext = context.getApplicationContext();
        this.memoryCache = new ConfigMemoryCache();
        this.configLoader = new ConfigLoader(
                appContext,
                new a(appContext),
                memoryCache
        );
        this.remoteLoader = new RemoteConfigLoader(appContext, memoryCache);
    }

    public ConfigLoader.ConfigResult cachedConfig;
    public ConfigLoader.ConfigResult fallbackConfig;
    public long lastCheckTime = 0;

    public final ConfigLoader.ConfigResult getConfig() {
        if (cachedConfig != null) {
            return cachedConfig;
        }

        // lastCheckTime starts at 0, so the first call always passes the hour check; Math.abs also
        // lets a clock set backwards trigger a reload.
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastCheckTime) > 3600000) { // 1小时刷新一次缓存
            cachedConfig = loadDefaultConfig();
            lastCheckTime = currentTime;
        }

        if (cachedConfig != null) {
            return cachedConfig;
        }

        // Reached only when the default load gave null; loadLocalConfig(null) then generates a
        // result, which becomes the cached one.
        if (fallbackConfig == null) {
            cachedConfig = loadLocalConfig(null);
        }

        return cachedConfig;
    }

    public final ConfigLoader.ConfigResult loadLocalConfig(String serialId) {
        return configLoader.generate(serialId);
    }

    public final ConfigLoader.ConfigResult loadRemoteConfig(String serialId) {
        ConfigEntry remoteParcel = remoteLoader.fetch(serialId);
        if (remoteParcel != null) {
            return configLoader.fromEntry(remoteParcel);
        }
        return null;
    }

    /**
     * The local ConfigLoader.load result wins; the remote fetch with serialId runs only when that
     * returns null.
     */
    public final ConfigLoader.ConfigResult loadConfig(String serialId) {
        ConfigLoader.ConfigResult result = configLoader.load();
        if (result != null) {
            return result;
        }
        return loadRemoteConfig(serialId);
    }

    public final ConfigLoader.ConfigResult loadDefaultConfig() {
        return loadConfig(null);
    }

    public static String getConfigValue(Context context) {
        synchronized (ConfigManager.class) {
            return getInstance(context).getConfig().getValue();
        }
    }
}
