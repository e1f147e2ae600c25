package account;

import app.setting.SettingPresenter;

/**
 * Presenter of the account settings screen: the app's settings presenter (the current user's
 * setting menus, binding WeChat, logout) handed this screen as its view.
 */
public class AccountSettingPresenter extends SettingPresenter {

    public AccountSettingPresenter(AccountSettingView view) {
        super(view);
    }
}
