package app.base.presenter;

import app.base.BaseController;
import app.base.view.BaseView;

/**
 * A presenter that names its view getIView(); everything else is the BaseController's.
 */
public abstract class BasePresenter extends BaseController {

    public abstract BaseView getIView();

    @Override
    public BaseView getView() {
        return getIView();
    }
}
