package fanslist;

import app.follow.FollowAdapter;

/**
 * Rows of the fans list.
 */
public class FansAdapter extends FollowAdapter {

    public FansAdapter(FansPresenter presenter) {
        super(presenter);
    }
}
