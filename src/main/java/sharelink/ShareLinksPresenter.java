/*
 * Asks the auth API for the current user's invite share data under a share code. It hands the view
 * either the answer or null, so the dialog has one entry point for both outcomes.
 */
package sharelink;

import app.api.ApiFactory;
import app.api.AppDataApi;

import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.InviteShareP;

/**
 * Loads the share links (title, slogan, icon, download url, QR code) of the current user for one
 * share type.
 */
public class ShareLinksPresenter extends BaseAppController {

    public ShareLinksView view;
    public AppDataApi api;

    public ShareLinksPresenter(ShareLinksView view) {
        this.view = view;
        api = ApiFactory.getAuthApi();
    }

    public void loadShareData(String code) {
        api.fetchInviteShareByUser(String.valueOf(getCurrentUser().getId()), code, new RequestDataCallback<InviteShareP>() {
            @Override
            public void dataCallback(InviteShareP data) {
                view.hideProgress();
                // A missing answer and a server error both reach the view as null, with no error
                // text passed on; progress is hidden first either way.
                if (checkCallbackData(data, false) && data.isErrorNone()) {
                    view.onShareDataLoaded(data);
                } else {
                    view.onShareDataLoaded(null);
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
