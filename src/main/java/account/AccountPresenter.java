package account;

import app.base.BaseAppController;
import app.base.view.BaseView;

/**
 * Presenter of the delete-account screen: the screen hands the reason on to the cancel page
 * through the router.
 */
public class AccountPresenter extends BaseAppController {

    public AccountView view;

    public AccountPresenter(AccountView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
