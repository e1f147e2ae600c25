package app.usertransition;

/**
 * User cards with a follow button: also told when the user at a position was followed.
 */
public interface FollowableUserListView extends UserListView {

    void onFollowed(int position);
}
