/*
 * Loads the visitor list pages through the inherited api, userList and userListCallback.
 */
package visitorlist;

import app.follow.UserListPresenter;

import com.app.model.protocol.UserListP;

/**
 * The paged list of users who visited the current user's page.
 */
public class VisitorPresenter extends UserListPresenter {

    public VisitorPresenter(VisitorView view) {
        super(view);
    }

    @Override
    public void refresh() {
        // A fresh UserListP with no users makes the request start from the first page.
        userList = new UserListP();
        userList.setUsers(null);
        api.getVisitorList(userList, userListCallback);
    }

    @Override
    public void loadMore() {
        // After the last page no request is sent; the refresh is only finished.
        if (userList.isLastPaged()) {
            finishRefreshDelayed();
            return;
        }
        api.getVisitorList(userList, userListCallback);
    }
}
