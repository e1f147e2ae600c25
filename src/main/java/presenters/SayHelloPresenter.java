/*
 * Sends a text greeting to the user given through setUser, wrapped in the view's progress
 * indicator, and on success tells the view how many free chats with that user remain.
 */
package presenters;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;

import iview.SayHelloView;

/**
 * Sends a greeting to a user (/api/chats/greet); a greeting spends one of the free chats with
 * that user, so the view gets the count left.
 */
public class SayHelloPresenter extends BaseAppController {

    public static final int GREET_TYPE_TEXT = 1;

    public SayHelloView view;
    public User user;

    public SayHelloPresenter(SayHelloView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void sendSayHello(String content) {
        // Without a user, nothing is sent and no progress is shown.
        if (user == null) {
            return;
        }
        view.showProgress();
        ApiFactory.getAccountApi().sendGreet(String.valueOf(user.getId()), content, GREET_TYPE_TEXT,
                new RequestDataCallback<BaseProtocol>(this) {
                    @Override
                    public void dataCallback(BaseProtocol p) {
                        // Progress is hidden before any check, so it closes on every response.
                        view.hideProgress();
                        if (checkCallbackData(p, true)) {
                            if (p.isErrorNone()) {
                                // The count is read from the user held when the response arrives
                                // and is not written back: 3 free chats gives 2, and 0 gives 0
                                // rather than -1.
                                view.onSendSuccess(Math.max(0, user.getFree_chat_num() - 1));
                            } else {
                                view.showToast(p.getError_reason());
                            }
                        }
                    }
                });
    }
}
