/*
 * Receives the result of a theme zip download and unzip started by ThemeUpdateCallback and reports
 * it to that callback's listener on the main thread. On success it first records the new theme
 * version. When the owner's dynamicTab flag is set, it also deletes the downloaded file, reloads
 * the tab config when dynamic tabs are on, and refreshes pages if no listener is waiting.
 */
package app.gift;

import executor.AppExecutors;

import com.app.model.RuntimeData;
import com.app.model.protocol.ClientThemesP;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.util.ZIP;

import java.io.File;

public class ThemeDownloadListener implements ZIP.IUnZipListener {
    /**
     * Supplies the listener, the dynamicTab flag and the router used for refreshing.
     */
    public final ThemeUpdateCallback owner;
    public final ClientThemesP themes;

    public ThemeDownloadListener(ThemeUpdateCallback owner, ClientThemesP obj) {
        this.owner = owner;
        this.themes = obj;
    }

    @Override
    public void failed() {
        if (owner.listener != null) {
            // The listener hears the result on the main thread, not on the download's worker.
            AppExecutors.getInstance().mainThread().execute(() -> owner.listener.dataCallback(false));
        }
    }

    @Override
    public void success(String path) {
        MLog.d("FunctionRouterImpl", "success " + path);
        // Stored before any listener runs, so the next theme/update comparison sees the new
        // version.
        RuntimeData.getInstance().setThemeVersion(themes.getClient_theme().getVersion_code() + "");
        if (this.owner.dynamicTab) {
            //删除下载包
            File file = new File(path, RuntimeData.getInstance().getAppConfig().xCode);
            if (file.exists()) file.delete();
            if (RuntimeData.getInstance().getAppConfig().isDynamicTab()) {
                Util.getAnalysisZipJson();
            }
            if (this.owner.listener != null) {
                AppExecutors.getInstance().mainThread().execute(() -> this.owner.listener.dataCallback(true));
            } else {
                this.owner.functionRouter.refreshWeex(null);
            }
        }else {
            if (this.owner.listener != null) {
                AppExecutors.getInstance().mainThread().execute(() -> this.owner.listener.dataCallback(true));
            }
        }

    }
}
