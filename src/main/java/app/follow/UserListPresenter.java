/*
 * Loads the following list page by page through the account api and keeps every loaded user in one
 * list that FollowAdapter reads. refresh and loadMore both send the current UserListP, and the
 * shared callback replaces it with each response, so the next request continues from it. refresh
 * starts over from a fresh UserListP.
 */
package app.follow;

import android.os.Handler;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

public class UserListPresenter extends BaseAppController {
    public FollowView view;
    public List<User> users;
    public UserListP userList;
    public ServerApi api;

    public UserListPresenter(FollowView view) {
        this.view = view;
        users = new ArrayList<>();
        userList = new UserListP();
        api = ApiFactory.getAccountApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser(int index) {
        if (users != null && index >= 0 && index < users.size()) {
            return users.get(index);
        }
        return null;
    }

    public List<User> getUsers() {
        return users;
    }

    public UserListP getUserListData() {
        return userList;
    }

    public void refresh() {
        userList = new UserListP();
        userList.setUsers(null);
        api.getFollowingList(userList, userListCallback);
    }

    public void loadMore() {
        // isLastPaged reads the last stored response; at the end no request is sent, but the view
        // is still told that loading finished.
        if (userList.isLastPaged()) {
            finishRefreshDelayed();
            return;
        }
        api.getFollowingList(userList, userListCallback);
    }

    public void finishRefreshDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must run on a looper thread
        // such as the main one; the view is notified 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(false, true) {
        @Override
        public void dataCallback(UserListP callbackData) {
            view.requestDataFinish();
            if (checkCallbackData(callbackData, false)) {
                if (callbackData.getError() == 0) {
                    // A request without users is a refresh: drop the old list first
                    if (userList.getUsers() == null) {
                        users.clear();
                        view.onFinishRefresh();
                    }
                    // Storing the response means the next callback sees its users list; if a
                    // response carries null users, the following response clears the accumulated
                    // list again.
                    userList = callbackData;
                    if (callbackData.getUsers() != null) {
                        users.addAll(callbackData.getUsers());
                    }
                    view.showEmpty(users.isEmpty());
                } else {
                    view.showToast(callbackData.getError_reason());
                }
            }
        }
    };
}
