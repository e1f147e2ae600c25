/*
 * Presenter that holds a GenericView plus an account-API repository taken from ApiFactory when it
 * is built; cancelRequests runs the base cancellation first and then drops the view reference.
 */
package app.base;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.view.BaseView;
import app.base.view.GenericView;

public class CommonPresenter extends BaseAppController {

    public GenericView view;
    public ServerApi repo;

    public CommonPresenter(GenericView view) {
        this.view = view;
        if (repo == null) {
            repo = ApiFactory.getAccountApi();
        }
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
        this.view = null;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
