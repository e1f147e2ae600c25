package visitorlist;

import app.follow.UserListPresenter;

/**
 * The paged list of users who visited the current user's page.
 */
public class VisitorPresenter extends UserListPresenter {

    public VisitorPresenter(VisitorView view) {
        super(view);
    }

    @Override
    public void refresh() {
        userList.setUsers(null);
        api.getVisitorList(userList, userListCallback);
    }

    @Override
    public void loadMore() {
        if (userList.isLastPaged()) {
            finishRefreshDelayed();
            return;
        }
        api.getVisitorList(userList, userListCallback);
    }
}
