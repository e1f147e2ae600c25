package recentcontact;

import selectusers.UserListAdapter;

/**
 * The rows of the "recent contacts" tab (the same rows as the other share-picker tabs).
 */
public class RecentContactAdapter extends UserListAdapter {

    public RecentContactAdapter(RecentContactPresenter presenter) {
        super(presenter);
    }
}
