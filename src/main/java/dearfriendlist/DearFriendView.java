package dearfriendlist;

import app.base.view.BaseView;

import com.app.model.protocol.bean.User;

/**
 * The close friends (密友) list page.
 */
public interface DearFriendView extends BaseView {

    /**
     * isEmpty: the list has nobody (the empty hint shows).
     */
    void onDataChanged(boolean isEmpty);

    void showUserCategoryDialog(int position);

    /**
     * The user's chat was opened from the list: its unread marks go.
     */
    void clearUnreadChat(User user);
}
