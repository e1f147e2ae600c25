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
}
