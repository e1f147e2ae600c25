/*
 * View contract the settings presenter uses to open a chosen menu and redraw user state.
 */
package app.setting;

import app.base.view.BaseView;

import com.app.model.protocol.bean.Menu;

public interface SettingView extends BaseView {

    void openMenu(Menu menu);
    void refreshUser();
}
