package app.gift;

import android.os.Looper;

import com.app.model.RuntimeData;
import com.app.model.protocol.ClientThemesP;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.util.ZIP;

import java.io.File;

public class ThemeDownloadListener implements ZIP.IUnZipListener {
    public final ThemeUpdateCallback owner;
    public final ClientThemesP themes;

    public ThemeDownloadListener(ThemeUpdateCallback owner, ClientThemesP obj) {
        this.owner = owner;
        this.themes = obj;
    }

    @Override
    public void failed() {
        if (owner.listener != null) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            owner.listener.dataCallback(false);
            if (Looper.myLooper() != null) {
                Looper.loop();
            }
        }
    }

    @Override
    public void success(String path) {
        MLog.d("FunctionRouterImpl", "success " + path);
        RuntimeData.getInstance().setThemeVersion(themes.getClient_theme().getVersion_code() + "");
        if (this.owner.dynamicTab) {
            //删除下载包
            File file = new File(path, RuntimeData.getInstance().getAppConfig().xCode);
            if (file.exists()) file.delete();
            if (RuntimeData.getInstance().getAppConfig().isDynamicTab()) {
                Util.getAnalysisZipJson();
            }
            if (this.owner.listener != null) {
                Looper.prepare();
                this.owner.listener.dataCallback(true);
                Looper.loop();
            } else {
                this.owner.functionRouter.refreshWeex(null);
            }
        }else {
            if (this.owner.listener != null) {
                Looper.prepare();
                this.owner.listener.dataCallback(true);
                Looper.loop();
            }
        }

    }
}
