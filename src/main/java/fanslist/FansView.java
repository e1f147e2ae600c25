package fanslist;

import app.follow.FollowView;

/**
 * View side of the fans list: the list itself plus the follow state of one row.
 */
public interface FansView extends FollowView {

    void onFollowSuccess(int position);

    void onUnfollowSuccess(int position);
}
