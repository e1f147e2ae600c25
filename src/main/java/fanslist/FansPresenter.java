/*
 * Pages the current user's followers into the inherited user list state, resetting it on refresh
 * and stopping at the last page.
 */
package fanslist;

import app.follow.UserListPresenter;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * The paged list of the current user's fans.
 */
public class FansPresenter extends UserListPresenter {

    public FansPresenter(FansView view) {
        super(view);
    }

    @Override
    public void refresh() {
        // A fresh UserListP with no users makes the request start without the previous paging
        // state.
        userList = new UserListP();
        userList.setUsers(null);
        api.getFollowerList(userList, userListCallback);
    }

    @Override
    public void loadMore() {
        if (userList.isLastPaged()) {
            // At the last page it only ends the refresh state, after a delay.
            finishRefreshDelayed();
            return;
        }
        api.getFollowerList(userList, userListCallback);
    }

    public List<User> getDataList() {
        return getUsers();
    }

    public UserListP getPaging() {
        return getUserListData();
    }
}
