package app.usertransition;

import app.base.view.BaseView;

/**
 * The swiped user cards (one user a page): the presenter asks it to open a user's profile or
 * chat, to show the empty state, and to close.
 */
public interface UserListView extends BaseView {

    void showProfile(int position);

    void showEmpty(boolean empty);

    void openChat(int position);

    void close();
}
