/*
 * Sends a follow or unfollow change for one user to the account API and reports the outcome to a
 * FollowView. submitFollow reuses one parameter table keyed by user id, posts it, and in the
 * callback shows any server error text as a toast, then calls the success or failure hook with the
 * same user id and flag it was given.
 */
package app.follow2;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.util.Hashtable;

public class FollowPresenter extends BaseAppController{
    public FollowView view;
    public ServerApi userModel;

    /**
     * Shared across calls and cleared before each submit, so each request is built from only the
     * current user's entry.
     */
    public Hashtable<String, String> formParams;

    public FollowPresenter(FollowView view) {
        this.view = view;
        userModel = ApiFactory.getAccountApi();
    }

    public void submitFollow(final String userId, final boolean follow) {
        if (formParams == null) {
            formParams = new Hashtable<>();
        } else {
            formParams.clear();
        }
        // The flag is sent as "1" to follow and "0" to unfollow.
        formParams.put(userId, follow?"1":"0");
        userModel.updateUserPrefs(formParams, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User data) {
                // A response that fails checkCallbackData goes straight to the failure hook, with
                // no toast.
                if (checkCallbackData(data, true)) {
                    if (!TextUtils.isEmpty(data.getError_reason())) {
                        view.showToast(data.getError_reason());
                    }
                    if (data.isSuccess()) {
                        view.onFollowSucceeded(userId, follow);
                    } else {
                        view.onFollowFailed(userId, follow);
                    }
                } else {
                    view.onFollowFailed(userId, follow);
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
