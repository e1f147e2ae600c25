/*
 * Fetches the invite share data for the logged-in user's id and the given share type through the
 * auth API. A good answer goes to the DialogManager view, and an error answer shows the server's
 * reason as a toast.
 */
package invite;

import app.api.ApiFactory;
import app.api.AppDataApi;

import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.InviteShareP;

/**
 * Loads the share links and posters of the current user for the poster dialog.
 */
public class SharePresenter extends BaseAppController {

    public DialogManager view;
    public AppDataApi api;

    public SharePresenter(DialogManager view) {
        this.view = view;
        // The auth API is taken once, at construction, and reused for every request.
        api = ApiFactory.getAuthApi();
    }

    /**
     * fromTag is the share type asked for ("poster", "link" ...).
     */
    public void requestInviteData(String fromTag) {
        api.fetchInviteShareByUser(String.valueOf(getCurrentUser().getId()), fromTag, new RequestDataCallback<InviteShareP>() {
            @Override
            public void dataCallback(InviteShareP data) {
                // An answer that checkCallbackData rejects is dropped here, with neither
                // onInviteDataLoaded nor a toast.
                if (!checkCallbackData(data, true)) {
                    return;
                }
                if (data.isErrorNone()) {
                    view.onInviteDataLoaded(data);
                } else {
                    view.showToast(data.getError_reason());
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
