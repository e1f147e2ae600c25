package visitors;

import com.app.model.protocol.UserListP;

import visitorlist.VisitorPresenter;

/**
 * The paged list of users who saw the current user's page (the visitors list).
 */
public class SeenWhoPresenter extends VisitorPresenter {

    public SeenWhoPresenter(SeenWhoView view) {
        super(view);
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
