package account;

import app.setting.SettingView;

import com.app.model.protocol.bean.Menu;

/**
 * The account settings screen as its presenter sees it: the settings presenter's view
 * (app.setting.SettingView), whose openMenu/refreshUser land on this screen's onMenuClick and
 * refreshAdapter.
 */
public interface AccountSettingView extends SettingView {

    void refreshAdapter();

    void onMenuClick(Menu menu);

    @Override
    default void openMenu(Menu menu) {
        onMenuClick(menu);
    }

    @Override
    default void refreshUser() {
        refreshAdapter();
    }
}
