/*
 * Saves the monologue screen's fields as a user info update. The widget fills the params map, and
 * submit sends it while a progress indicator shows. The view then either returns its result or
 * shows the server's reason.
 */
package monologuemvp;

import app.api.ApiFactory;
import app.api.LikeApi;

import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.util.HashMap;

/**
 * Presenter of the monologue editing screen: submit() saves the parameters the widget put into
 * getParams() (monologue, sync_feed) as a user info update.
 */
public class DialogManager extends BaseAppController {

    public MonologueView view;
    public LikeApi api;
    /**
     * This shared map is filled by the widget before submit. It is sent as it is and never cleared
     * here, so values remain between submits.
     */
    public HashMap<String, String> params = new HashMap<>();

    public DialogManager(MonologueView view) {
        this.view = view;
        api = ApiFactory.getAccountApi();
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void submit() {
        view.showProgress();
        api.updateUserInfo(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // Progress is hidden before the answer is checked, so it clears even when
                // checkCallbackData rejects the answer.
                view.hideProgress();
                if (!checkCallbackData(user, true)) {
                    return;
                }
                if (user.isErrorNone()) {
                    view.returnResult();
                } else {
                    view.showToast(user.getError_reason());
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
