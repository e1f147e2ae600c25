/*
 * View contract for the guard list: opens the gift page, toggles the empty state and shows a
 * tapped user.
 */
package guard;

import app.base.view.BaseView;

import com.app.model.protocol.bean.User;

public interface GuardListView extends BaseView {

    void openGiftPage();

//      切换空页面

    void setEmptyState(boolean hasEmpty);

    void showUser(User user);
}
