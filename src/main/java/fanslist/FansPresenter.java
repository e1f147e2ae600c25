package fanslist;

import app.follow.UserListPresenter;

/**
 * The paged list of the current user's fans.
 */
public class FansPresenter extends UserListPresenter {

    public FansPresenter(FansView view) {
        super(view);
    }
}
