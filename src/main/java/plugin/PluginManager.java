/*
 * Single shared manager that declares which plugins the app uses and makes sure they are loaded
 * before use. getPlugins builds the descriptors: the Agora and ijkplayer plugins with their native
 * libraries, plus an image resource plugin. The get methods look plugins up by key through
 * findPlugin. The ensure and request methods either report a finished plugin at once or queue an
 * InstallTask on the main executor. That task, SdkLoadCallback and SdkCallbackRunnable then carry
 * the result back to the caller's callback.
 */
package plugin;

import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.plugin.PluginB;
import com.app.util.MLog;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.List;

import pluginbase.BasePluginManager;
import app.threadpool.AppExecutors;

public class PluginManager extends BasePluginManager {

    /**
     * getPlugins reassigns this on every call, and getImagePlugin looks plugins up with whatever
     * key it last set.
     */
    public String imageKey = "default_image";

    public PluginManager() {
    }

    /**
     * The instance is created when this holder class is first loaded, which the outer getInstance
     * triggers.
     */
    public static class InstanceHolder {
        public static PluginManager instance = new PluginManager();

        public static PluginManager getInstance() {
            return instance;
        }
    }

    public static PluginManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 插件列表：声网、播放器和图片资源
     */
    @Override
    public synchronized List<PluginB> getPlugins() {
        List<PluginB> plugins = new ArrayList<PluginB>();
        PluginB agora = new PluginB(3, "3.0.1.1", "agora", null, null, 1);
        agora.addSoName("libagora-crypto.so");
        agora.addSoName("libagora-rtc-sdk.so");
        plugins.add(agora);
        PluginB ijk = new PluginB(3, "0.8.8", "ijkplayer", null, null, 4);
        ijk.addSoName("libijkffmpeg.so");
        ijk.addSoName("libijksdl.so");
        ijk.addSoName("libijkplayer.so");
        plugins.add(ijk);
        // Both checks test fixed non-empty strings, so the version resolves to "1.0.1" and the key
        // to "oldmoliao_image".
        String tempVersion = TextUtils.isEmpty("1.0.1") ? "1.0.0" : "1.0.1";
        if (TextUtils.isEmpty("oldmoliao")) {
            imageKey = RuntimeData.getInstance().getAppConfig().xCode + "_image";
        } else {
            imageKey = "oldmoliao_image";
        }
        MLog.i("plugin", "version->" + tempVersion + " key->" + imageKey);
        PluginB image = new PluginB(1, tempVersion, imageKey, null, null, 4);
        plugins.add(image);
        return plugins;
    }

    /**
     * 确保播放器插件是否存在，如果存在，直接返回true，不存在,后台请求下载，并返回false
     *
     * @param callback 回调类
     * @return true 已安装经成功， false 安装中或安装失败
     */
    public boolean ensurePlayerPlugin(final RequestDataCallback<PluginB> callback) {
        // Returns true only for a finished plugin, and also hides any progress dialog on the
        // current screen. When no plugin is found even after a second lookup, nothing loads, the
        // callback is not called and false is returned.
        PluginB pluginB = getPlayerPlugin();
        if (pluginB != null && pluginB.isFinished()) {
            CoreActivity curActivity = RuntimeData.getInstance().getCurrentCoreActivity();
            if (Util.isActivityUseable(curActivity)) {
                curActivity.hideProgress();
            }
            return true;
        } else {
            PluginB plugin = pluginB;
            if (pluginB == null) {
                plugin = getPlayerPlugin();
            }
            if (plugin != null) {
                loadPlugin(plugin, callback, true);
            }
        }
        return false;
    }

    /**
     * 确保声网插件是否存在，如果存在，直接返回true，不存在,后台请求下载，并返回false
     *
     * @param callback 回调类
     * @return true 已安装经成功， false 安装中或安装失败
     */
    public boolean ensureAgoraPlugin(final RequestDataCallback<PluginB> callback) {
        // Same contract as ensurePlayerPlugin, but a finished plugin leaves any progress dialog as
        // it is.
        PluginB pluginB = getAgoraPlugin();
        if (pluginB != null && pluginB.isFinished()) {
            return true;
        } else {
            PluginB plugin = pluginB;
            if (pluginB == null) {
                plugin = getAgoraPlugin();
            }
            if (plugin != null) {
                loadPlugin(plugin, callback, true);
            }
        }
        return false;
    }

    /**
     * Loading is posted to the main thread (the task shows a progress dialog and the callback
     * goes on with the screen), never run within the calling one.
     */
    public final void loadPlugin(final PluginB plugin,
                            final RequestDataCallback<PluginB> callback, final boolean showProgress) {
        AppExecutors appExecutors = AppExecutors.getInstance();
        appExecutors.getMainExecutor().execute(new InstallTask(this,showProgress,plugin, callback));
    }

    /**
     * 请求图片插件
     *
     * @param callback 回调类
     */
    public void requestImagePlugin(final RequestDataCallback<PluginB> callback) {
        // A missing plugin or a finished one reaches the callback synchronously. An unfinished one
        // loads without a progress dialog, and its result arrives later.
        PluginB plugin = getImagePlugin();
        if (plugin == null) {
            callback.dataCallback(null);
        } else if (plugin.isFinished()) {
            callback.dataCallback(plugin);
        } else {
            loadPlugin(plugin, callback, false);
        }
    }

    public PluginB getAgoraPlugin() {
        return findPlugin("agora");
    }

    /**
     * 播放器插件
     */
    public PluginB getPlayerPlugin() {
        return findPlugin("ijkplayer");
    }



    public PluginB getImagePlugin() {
        return findPlugin(imageKey);
    }
}
