/*
 * Screen callbacks for the presenter: redraw a menu row, report a selection, show a changed user.
 */
package app.chatprofile;

import app.base.view.BaseView;

import com.app.model.protocol.bean.User;

public interface ChatProfileView extends BaseView {
    void notifyItemChanged(int i);

    void notifySelected(int i);

    void updateUser(User user);
}
