/*
 * Asks the account API for a plugin update with an empty token; when the reply carries a non-empty
 * error reason, shows it as a toast on the current view from ApiProvider.getPrimaryApi() rather
 * than on a view of its own, which getView reports as null.
 */
package app.base;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.ApiProvider;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PluginUpdateP;

public class PluginUpdatePresenter extends BaseAppController {

    public void checkPluginUpdate() {
        String token = "";
        RequestDataCallback<PluginUpdateP> callback = new RequestDataCallback<PluginUpdateP>() {
            public void dataCallback(PluginUpdateP bean) {
                if (!checkCallbackData(bean, false)) {
                    return;
                }
                if (!TextUtils.isEmpty(bean.getError_reason())) {
                    ApiProvider.getPrimaryApi().getCurrentView().showToast(bean.getError_reason());
                }
            }
        };
        ApiFactory.getAccountApi().checkPluginUpdate(token, callback);
    }

    @Override
    public BaseView getView() {
        return null;
    }
}
