/*
 * Drives binding a mobile number in two steps: requestSmsCode asks the account API for an SMS
 * token for the number, and bindMobile then sends that token, the typed code and the number. The
 * token from a successful first step is kept in smsToken, and bindMobile sends nothing to the
 * server without it. Results go back through callbacks to BindMobileView, and a successful bind
 * also updates the cached current user.
 */
package app.account.bind;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import c.m.m.mysetting.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.User;

public class BindMobilePresenter extends BaseAppController {

    public BindMobileView view;
    public SmsToken smsToken;
    public ServerApi accountApi;

    public BindMobilePresenter(BindMobileView view) {
        this.view = view;
        accountApi = ApiFactory.getAccountApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void requestSmsCode(String mobile) {
        accountApi.verifySmsToken("auth_mobile", mobile, "86",
                new RequestDataCallback<SmsToken>() {
                    @Override
                    public void dataCallback(SmsToken smsToken) {
                        // Both branches below show the server's error_reason. Only an error code
                        // of 0 stores the token, so a failed request leaves any earlier token in
                        // place.
                        if (checkCallbackData(smsToken, true)) {
                            getView().showToast(smsToken.getError_reason());
                            if (smsToken.getError() == 0) {
                                BindMobilePresenter.this.smsToken = smsToken;
                                view.onCodeSent();
                            } else {
                                view.onCodeFailed();
                            }
                        } else {
                            getView().showToast(R.string.get_verification_code_fail);
                            view.onCodeFailed();
                        }
                    }
                });
    }

    public void bindMobile(String code, String mobile) {
        // Without a token from requestSmsCode, no request is sent and only a toast appears.
        if (smsToken == null) {
            view.showToast(R.string.please_send_verification_code);
        } else {
            accountApi.changePassword(smsToken.getSms_token(), code, mobile, new RequestDataCallback<User>() {
                @Override
                public void dataCallback(User user) {
                    if (checkCallbackData(user, true)) {
                        if (user.getError() == 0) {
                            // The cached user gets the new number and the bind flag before
                            // onBindSuccess runs.
                            getCurrentUser().setMobile(mobile);
                            getCurrentUser().setIs_bind_mobile(true);
                            view.onBindSuccess(user);
                        } else {
                            view.showToast(user.getError_reason());
                        }
                    }
                }
            });
        }
    }
}
