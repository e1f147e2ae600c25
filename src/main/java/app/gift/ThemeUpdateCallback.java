/*
 * Handles the theme response fetched by setPrivacy. When zip themes are in use and the response
 * has a file URL, it starts a download and unzip into the script path and leaves reporting to
 * ThemeDownloadListener; otherwise it reports directly to listener.
 */
package app.gift;

import app.api.ApiProvider;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.util.WeexUtil;
import com.app.util.ZIP;

public class ThemeUpdateCallback extends RequestDataCallback<ClientThemesP> {
    public final FunctionRouterImpl functionRouter;
    public final RequestDataCallback listener;
    public final boolean dynamicTab;

    public ThemeUpdateCallback(FunctionRouterImpl functionRouter, RequestDataCallback listener, boolean dynamicTab) {
        this.functionRouter = functionRouter;
        this.listener = listener;
        this.dynamicTab = dynamicTab;
    }
    @Override
    public void dataCallback(ClientThemesP obj) {
        // With zip themes off, the listener, if any, is told true at once, and nothing is ever
        // downloaded.
        Boolean isUse = ApiProvider.getPrimaryApi().getAppConfig().isUseZip();
        if(!isUse &&  listener != null) {
            listener.dataCallback(true);
            return;
        }
        // A null response counts as success; otherwise the response's error state is what the
        // listener hears when there is nothing to download.
        boolean b = obj != null ? obj.isErrorNone() : true;
        if (obj != null && obj.getClient_theme() != null && !TextUtils.isEmpty(obj.getClient_theme().getFile_url())) {
            if(isUse){//使用zip包
                if (obj.getClient_theme().getFile_url() != null && !obj.getClient_theme().getFile_url().isEmpty())
                    ZIP.downloadZipAndUnzip(dynamicTab, obj.getClient_theme().getFile_url(),   WeexUtil.getWeexJsPath(),
                            new ThemeDownloadListener(this,obj));
            }
        } else {
            if (listener != null)
                listener.dataCallback(b);
        }
    }
}
