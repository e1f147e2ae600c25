/*
 * Backs the about screen: each of its loading calls sends one request through ApiFactory and
 * reports the answer to the view it was built with. Channels reach onChannelsLoaded only when the
 * answer is non-null. The refreshed current user goes only through checkCallbackData. A user
 * looked up by id reaches onUserSelected when its answer reports no error; otherwise its error
 * reason is shown as a toast.
 */
package about;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.ProductChannels;
import com.app.model.protocol.bean.User;

/**
 * Presenter of the about screen: the customer service channels, the current user's data and the
 * hidden search of a user by id.
 */
public class AboutMePresenter extends BaseAppController {

    public AboutMeView view;

    public AboutMePresenter(AboutMeView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadChannels() {
        ApiFactory.getAuthApi().fetchProductChannels(new RequestDataCallback<ProductChannels>() {
            @Override
            public void dataCallback(ProductChannels p) {
                // A null answer is dropped, so the view is not told anything when the request
                // yields nothing.
                if (p != null) {
                    view.onChannelsLoaded(p);
                }
            }
        });
    }

    /**
     * Refreshes the stored current user, whose status the screen shows.
     */
    public void loadUserInfo() {
        ApiFactory.getAccountApi().refreshUserInfo(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                checkCallbackData(user, false);
            }
        });
    }

    public void searchUser(String uid) {
        ApiFactory.getAccountApi().getUserInfo(uid, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // Stops here whenever checkCallbackData rejects the answer, so isErrorNone is only
                // asked of an answer it accepted.
                if (!checkCallbackData(user, true)) {
                    return;
                }
                if (user.isErrorNone()) {
                    view.onUserSelected(user);
                } else {
                    view.showToast(user.getError_reason());
                }
            }
        });
    }
}
