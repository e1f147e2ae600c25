package fanslist;

import app.follow.FollowAdapter;

/**
 * Rows of the fans list.
 */
public class FansAdapter extends FollowAdapter {

    public FansAdapter(FansPresenter presenter) {
        super(presenter);
    }

    /** the rows play nothing, so there is nothing to release */
    public void release() {
    }
}
