package visitors;

import com.app.model.protocol.UserListP;

import visitorlist.VisitorPresenter;

/**
 * The paged list of users whose page the current user saw (我看过谁: the visits list of type 1).
 */
public class SeenWhoPresenter extends VisitorPresenter {

    public SeenWhoPresenter(SeenWhoView view) {
        super(view);
    }

    @Override
    public void refresh() {
        userList = new UserListP();
        userList.setUsers(null);
        api.getUserListByType(1, userList, userListCallback);
    }

    @Override
    public void loadMore() {
        if (userList.isLastPaged()) {
            finishRefreshDelayed();
            return;
        }
        api.getUserListByType(1, userList, userListCallback);
    }

    public void loadFirstPage() {
        refresh();
    }

    public void loadNextPage() {
        loadMore();
    }

    public UserListP getPageInfo() {
        return getUserListData();
    }
}
