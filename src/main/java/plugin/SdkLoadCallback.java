/*
 * Receives the plugin's load result and routes it to the requesting InstallTask's callback. If
 * progress was shown, it also hides that progress on the captured activity and, on failure, shows
 * a toast.
 */
package plugin;

import com.app.activity.CoreActivity;
import com.app.model.CustomerCallback;
import com.app.plugins.R;
import com.app.util.MLog;

import app.threadpool.AppExecutors;

public class SdkLoadCallback implements CustomerCallback {

    public final CoreActivity activity;
    public final InstallTask installTask;

    public SdkLoadCallback(InstallTask installTask, CoreActivity activity) {
        this.installTask = installTask;
        this.activity = activity;
    }

    @Override
    public void customerCallback(int callbackId) {
        // 0 means success; the plugin is delivered in a later main-thread turn. Any other id
        // delivers null at once.
        if (callbackId == 0) {
            AppExecutors appExecutors = AppExecutors.getInstance();
            appExecutors.getMainExecutor().execute(new SdkCallbackRunnable(this));
        } else {
            MLog.r("加载sdk失败");
            // On failure the callback runs before the dialog is hidden and before the toast.
            installTask.callback.dataCallback(null);
            if (installTask.showProgress) {
                activity.showToast(R.string.sdk_load_fail);
            }
        }
        // This runs for both outcomes. On success it hides the dialog before the posted
        // SdkCallbackRunnable delivers the plugin.
        if (installTask.showProgress) {
            activity.hideProgress();
        }
    }
}
