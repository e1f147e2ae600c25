/*
 * init fetches the verdict the server already holds and shows it. uploadIdCard works on the io
 * pool: it uploads the front photo, then the back photo, each call returning a url. Only when both
 * urls exist does it send them together in one form. On success it copies the new card status and
 * text into the current user before the view shows the result and redirects. If either upload
 * fails, it switches to the main executor to hide progress and show a toast.
 */
package idcard;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.threadpool.AppExecutors;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.form.UploadIdCardForm;

/**
 * Uploads the two identity-card photos (front, back) as files, then hands their urls to the
 * server (/api/users/upload_id_card_photo); init shows the state the server already holds.
 */
public class AuthInfoPresenter extends BaseAppController {

    public IdCardUploadView view;
    public ServerApi api;

    public AuthInfoPresenter(IdCardUploadView view) {
        this.view = view;
        api = ApiFactory.getAccountApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void init() {
        api.getIdCard(new RequestDataCallback<UploadIdCard>(this) {
            @Override
            public void dataCallback(UploadIdCard card) {
                // Only a successful answer is shown; otherwise the page stays as it is.
                if (checkCallbackData(card, false) && card.isErrorNone()) {
                    view.showAuthResult(card);
                }
            }
        });
    }

    public void uploadIdCard(final String frontPath, final String backPath) {
        // Progress appears before the background work starts. An upload failure ends it with
        // hideProgress, and a server answer is followed by requestDataFinish.
        view.showProgress();
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                String frontUrl = ApiFactory.getAuthApi().uploadFile(frontPath, "user");
                // The back photo is uploaded even when the front upload failed; the check below
                // needs both urls.
                String backUrl = ApiFactory.getAuthApi().uploadFile(backPath, "user");
                if (TextUtils.isEmpty(frontUrl) || TextUtils.isEmpty(backUrl)) {
                    AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.hideProgress();
                            view.showToast("网络请求失败，请重新提交审核");
                        }
                    });
                    return;
                }
                UploadIdCardForm form = new UploadIdCardForm();
                form.faceImageOssUrl = frontUrl;
                form.nationalImageOssUrl = backUrl;
                api.uploadIdCard(form, new RequestDataCallback<UploadIdCard>() {
                    @Override
                    public void dataCallback(UploadIdCard card) {
                        view.requestDataFinish();
                        if (checkCallbackData(card, true)) {
                            if (card.isErrorNone()) {
                                // The cached current user is updated before the view is told, so
                                // later reads of it see the new card status.
                                getCurrentUser().setId_card_status(card.getAuth());
                                getCurrentUser().setId_card_status_text(card.getAuth_text());
                                view.showAuthResult(card);
                                view.handleRedirect(card);
                            } else {
                                view.showToast(card.getError_reason());
                            }
                        }
                    }
                });
            }
        });
    }
}
