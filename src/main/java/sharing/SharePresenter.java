/*
 * Fetches share data for the item being shared, passing its id and type to the same auth API call
 * used for user invite links, and gives the menu either the answer or null.
 */
package sharing;

import app.api.ApiFactory;
import app.api.AppDataApi;

import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.InviteShareP;

/**
 * Loads the share links of the thing being shared (its type and id) for the share menu.
 */
public class SharePresenter extends BaseAppController {

    public DialogManager view;
    public AppDataApi api;

    public SharePresenter(DialogManager view) {
        this.view = view;
        api = ApiFactory.getAuthApi();
    }

    public void requestShareData(String type, int id) {
        api.fetchInviteShareByUser(String.valueOf(id), type, new RequestDataCallback<InviteShareP>() {
            @Override
            public void dataCallback(InviteShareP data) {
                // Progress is hidden here but never shown by this presenter, so a caller wanting a
                // spinner shows it before requestShareData.
                view.hideProgress();
                if (checkCallbackData(data, false) && data.isErrorNone()) {
                    view.onInviteShareLoaded(data);
                } else {
                    view.onInviteShareLoaded(null);
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
