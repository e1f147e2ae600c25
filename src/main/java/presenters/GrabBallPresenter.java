/*
 * Sends the user's answer to a dialog invitation and acts on the server's reply: it opens an
 * accepted call, closes the invitation or shows the error.
 */
package presenters;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;

import views.GrabBallView;

/**
 * The grab-ball invitation: answers the invitation's call (/api/dialogs/response); an accepted
 * call is handed to the router to open, and the invitation closes.
 */
public class GrabBallPresenter extends BaseAppController {

    public GrabBallView view;

    public GrabBallPresenter(GrabBallView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void respond(String dialogId, final String action) {
        ApiFactory.getSocialApi().fetchAgoraDialog(dialogId, action, new RequestDataCallback<AgoraDialog>(this) {
            @Override
            public void dataCallback(AgoraDialog dialog) {
                // When checkCallbackData rejects the response, the invitation stays open and
                // nothing more happens here.
                if (!checkCallbackData(dialog, true)) {
                    return;
                }
                if (dialog.isErrorNone()) {
                    // The call opens only for an "accept" answer whose reply is a call. Any other
                    // successful answer just closes the invitation, and an error keeps it open
                    // with a toast.
                    if ("accept".equals(action) && dialog.isCall()) {
                        getRouter().call(dialog);
                    }
                    view.onDismiss();
                } else {
                    view.showToast(dialog.getError_reason());
                }
            }
        });
    }
}
