/*
 * Holds the settings view and sends a boolean switch state to the account API as "1" or "0",
 * ignoring the response through an empty callback.
 */
package app.settings;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;

public class SettingsPresenter extends BaseAppController {
    public SettingsView view;

    public SettingsPresenter(SettingsView view) {
        this.view = view;
    }

    /**
     * 保存开关状态
     */
    public void saveSwitch(boolean b) {
        ApiFactory.getAccountApi().getUserByToken(b ? "1" : "0", new RequestDataCallback<>());
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
