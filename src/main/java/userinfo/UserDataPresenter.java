package userinfo;

import app.base.BaseAppController;
import app.base.view.BaseView;

/**
 * Presenter of the user data tab: the tab shows the User it is handed, and asks this only for
 * the current user (to tell whether it shows the user's own data).
 */
public class UserDataPresenter extends BaseAppController {

    public UserDataView view;

    public UserDataPresenter(UserDataView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
