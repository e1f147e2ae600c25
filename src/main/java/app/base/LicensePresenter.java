/*
 * Loads the privacy policy and the user agreement from the auth API and hands each to the
 * UserAgreementView, or shows the server's error reason as a toast. Both methods follow the same
 * flow: checkCallbackData, called with true, filters the response first, and isSuccess then
 * decides between passing it to the view and showing the toast.
 */
package app.base;

import app.api.ApiFactory;
import app.api.AppDataApi;
import app.base.view.BaseView;
import app.base.view.UserAgreementView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.UserAgreement;

public class LicensePresenter extends BaseAppController {

    public UserAgreementView view;
    public AppDataApi repo;

    public LicensePresenter(UserAgreementView agreementView) {
        this.view = agreementView;
        repo = ApiFactory.getAuthApi();
    }

    public void loadPrivacy() {
        RequestDataCallback<UserAgreement> callback = new RequestDataCallback<UserAgreement>() {
            public void dataCallback(UserAgreement bean) {
                if (!checkCallbackData(bean, true)) {
                    return;
                }
                if (bean.isSuccess()) {
                    view.privacy(bean);
                } else {
                    view.showToast(bean.getError_reason());
                }
            }
        };
        repo.fetchPrivacyAgreement(callback);
    }

    public void loadUserAgreement() {
        RequestDataCallback<UserAgreement> callback = new RequestDataCallback<UserAgreement>() {
            public void dataCallback(UserAgreement bean) {
                if (!checkCallbackData(bean, true)) {
                    return;
                }
                if (bean.isSuccess()) {
                    view.userAgreement(bean);
                } else {
                    view.showToast(bean.getError_reason());
                }
            }
        };
        repo.fetchUserAgreement(callback);
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
