/*
 * Shows progress, fetches the picker's tab list in one GET, and hands the view either the answer
 * or null; the tabs come back as a UserListP.
 */
package shareselect;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.util.BaseConst;

import app.base.BaseAppController;
import app.base.view.BaseView;

/**
 * The share picker: loads its tabs (each with the url of its user list) from
 * {@link BaseConst.API#API_ROOMS_SHARE_TAB}.
 */
public class ShareSelectPresenter extends BaseAppController {

    public ShareSelectView view;

    public ShareSelectPresenter(ShareSelectView view) {
        super();
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadUserList() {
        view.showProgress();
        HTTPCaller.Instance().get(UserListP.class, RuntimeData.getInstance().getURL(BaseConst.API.API_ROOMS_SHARE_TAB),
                new RequestDataCallback<UserListP>() {
                    @Override
                    public void dataCallback(UserListP result) {
                        view.hideProgress();
                        // Progress is hidden before the check, so it also closes on failure; a
                        // missing answer or a server error both reach the view as null, which then
                        // shows its empty view.
                        if (checkCallbackData(result, true) && result.isErrorNone()) {
                            view.onUserListLoaded(result);
                        } else {
                            view.onUserListLoaded(null);
                        }
                    }
                });
    }
}
