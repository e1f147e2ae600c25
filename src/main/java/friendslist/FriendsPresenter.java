/*
 * Loads the current user's friends page by page from the account API and keeps them in users for
 * the adapter. refresh starts from a fresh cursor whose users is null. loadMore reuses the last
 * response as the cursor until that response reports the last page. Both share listCallback, which
 * replaces the cursor with each good response and appends its users, then tells the view through
 * onDataChanged.
 */
package friendslist;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged list of the current user's friends; users accumulates every page, paging holds the
 * last response and acts as the paging cursor.
 */
public class FriendsPresenter extends BaseAppController {
    public FriendsView view;
    public List<User> users;
    public UserListP paging;
    public ServerApi api;

    public FriendsPresenter(FriendsView view) {
        this.view = view;
        users = new ArrayList<>();
        paging = new UserListP();
        api = ApiFactory.getAccountApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<User> getDataList() {
        return users;
    }

    public User getUser(int index) {
        // An out-of-range index gives null instead of throwing.
        if (index >= 0 && index < users.size()) {
            return users.get(index);
        }
        return null;
    }

    public UserListP getPaging() {
        return paging;
    }

    /**
     * Clearing the users on the cursor marks the next response as a refresh.
     */
    public void refresh() {
        paging = new UserListP();
        paging.setUsers(null);
        api.getFriendList(paging, listCallback);
    }

    public void loadMore() {
        if (paging.isLastPaged()) {
            // At the last page no request is sent; the view is only told that loading ended.
            view.requestDataFinish();
            return;
        }
        api.getFriendList(paging, listCallback);
    }

    public RequestDataCallback<UserListP> listCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP data) {
            view.hideProgress();
            // On failure the list stays as it was and the view gets true; the toast appears only
            // when a response object came back.
            if (!checkCallbackData(data, false) || data.getError() != 0) {
                if (data != null) {
                    view.showToast(data.getError_reason());
                }
                view.onDataChanged(true);
                return;
            }
            // A null users on the cursor marks this response as the answer to refresh, so earlier
            // pages are dropped; the check must come before paging is replaced below.
            if (paging.getUsers() == null) {
                users.clear();
            }
            paging = data;
            setExpiredAt(data.getExpired_at());
            if (data.getUsers() != null) {
                users.addAll(data.getUsers());
            }
            // An empty list is passed as true, the same signal as a failure.
            view.onDataChanged(users.isEmpty());
        }
    };
}
