package friendslist;

import app.base.view.BaseView;

/**
 * View side of the friends list.
 */
public interface FriendsView extends BaseView {

    /**
     * The list changed after a response; isError is true when the request failed or no friends
     * came back.
     */
    void onDataChanged(boolean isError);
}
