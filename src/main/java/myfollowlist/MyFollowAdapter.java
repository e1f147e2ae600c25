package myfollowlist;

import app.follow.FollowAdapter;

/**
 * Rows of the list of followed users. They play nothing, so there is nothing to release.
 */
public class MyFollowAdapter extends FollowAdapter {

    public MyFollowAdapter(MyFollowPresenter presenter) {
        super(presenter);
    }

    public void release() {
    }
}
