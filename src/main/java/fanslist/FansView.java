package fanslist;

import app.follow.FollowView;

/**
 * View side of the fans list: the list itself plus the follow state of one row. A page may take
 * the list as onDataChanged and the rows as onFollowChanged / onFollowUpdated instead (the
 * defaults hand the events on).
 */
public interface FansView extends FollowView {

    default void onFollowSuccess(int position) {
        onFollowChanged(position);
    }

    default void onUnfollowSuccess(int position) {
        onFollowUpdated(position);
    }

    @Override
    default void onFinishRefresh() {
    }

    @Override
    default void showEmpty(boolean show) {
        onDataChanged(show);
    }

    default void onDataChanged(boolean isError) {
    }

    default void onFollowChanged(int position) {
    }

    default void onFollowUpdated(int position) {
    }
}
