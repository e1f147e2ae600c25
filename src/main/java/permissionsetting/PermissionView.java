package permissionsetting;

import app.base.view.BaseView;

/**
 * The permission-setting screen as its presenter sees it.
 */
public interface PermissionView extends BaseView {

    void setItems(String[] items);
}
