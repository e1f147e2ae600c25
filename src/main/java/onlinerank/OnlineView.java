package onlinerank;

import app.base.view.BaseView;

import com.app.model.protocol.bean.User;

/**
 * View side of a voice room's online users list.
 */
public interface OnlineView extends BaseView {

    /** a row was tapped */
    void showUserInfo(User user);

    /** the list changed; show: it is empty */
    void updateEmptyState(boolean show);
}
