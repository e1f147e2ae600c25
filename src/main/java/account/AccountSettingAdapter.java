package account;

import app.setting.SettingMenuAdapter;

/**
 * Rows of the account settings screen: the current user's setting menus with their bound states
 * (app.setting.SettingMenuAdapter); a tap reaches the screen's onMenuClick.
 */
public class AccountSettingAdapter extends SettingMenuAdapter {

    public AccountSettingAdapter(AccountSettingPresenter presenter) {
        super(presenter);
    }
}
