package pluginbase;

import android.text.TextUtils;

import com.app.plugin.PluginB;

import java.util.List;

/**
 * Keeps the plugin list the subclass declares, built once, and finds plugins in it by name so
 * their load state survives between lookups.
 */
public abstract class BasePluginManager {

    public List<PluginB> plugins;

    public abstract List<PluginB> getPlugins();

    public synchronized PluginB findPlugin(String name) {
        if (plugins == null) {
            plugins = getPlugins();
        }
        for (PluginB plugin : plugins) {
            if (TextUtils.equals(plugin.getName(), name)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * The server's plugin list: a plugin of a declared name takes the server's version, url, md5
     * and libraries; an undeclared one is added, so findPlugin sees both.
     */
    public synchronized void loadPlugins(List<PluginB> serverPlugins) {
        if (serverPlugins == null) {
            return;
        }
        if (plugins == null) {
            plugins = getPlugins();
        }
        for (PluginB update : serverPlugins) {
            if (update == null || TextUtils.isEmpty(update.getName())) {
                continue;
            }
            PluginB plugin = findPlugin(update.getName());
            if (plugin == null) {
                plugins.add(update);
                continue;
            }
            if (!TextUtils.isEmpty(update.getVersion())) {
                plugin.setVersion(update.getVersion());
            }
            if (!TextUtils.isEmpty(update.getUrl())) {
                plugin.setUrl(update.getUrl());
            }
            if (!TextUtils.isEmpty(update.getMd5())) {
                plugin.setMd5(update.getMd5());
            }
            if (update.getSo_names() != null && !update.getSo_names().isEmpty()) {
                plugin.setSo_names(update.getSo_names());
            }
        }
    }
}
