package myfollowlist;

import app.follow.FollowView;

/**
 * View side of the list of users the current user follows, told as one change callback.
 */
public interface MyFollowView extends FollowView {

    /** position -1: the whole list changed, else that row */
    void onListChanged(boolean isEmpty, int position);

    @Override
    default void onFinishRefresh() {
    }

    @Override
    default void showEmpty(boolean show) {
        onListChanged(show, -1);
    }
}
