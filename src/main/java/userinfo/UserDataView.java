package userinfo;

import app.base.view.BaseView;

/**
 * View contract of the user data tab of the user detail screen.
 */
public interface UserDataView extends BaseView {
}
