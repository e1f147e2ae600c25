/*
 * Starts loading one plugin for the current screen. It exits silently when there is no usable
 * activity, in which case the callback is never called. Otherwise it may show a loading dialog,
 * then passes the plugin a SdkLoadCallback that holds this task and the activity.
 */
package plugin;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.plugin.PluginB;
import com.app.plugins.R;
import com.app.util.Util;

public class InstallTask implements Runnable{
    public final boolean showProgress;
    public final PluginB plugin;
    public final RequestDataCallback callback;

    public InstallTask(PluginManager pluginManager, boolean showProgress, PluginB plugin, RequestDataCallback callback) {
        this.showProgress = showProgress;
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void run() {
        CoreActivity curActivity = RuntimeData.getInstance()
                .getCurrentCoreActivity();
        if (!Util.isActivityUseable(curActivity)) {
            return;
        }
        if (showProgress) {
            curActivity.showProgress(R.string.sdk_loading, false, true);
        }
        // The activity is captured here so that SdkLoadCallback hides the progress and shows the
        // toast on the same screen that showed the dialog.
        plugin.loadWithCallback(new SdkLoadCallback(this,curActivity));
    }
}
