package shareselect;

import com.app.model.protocol.UserListP;

import app.base.view.BaseView;

/**
 * The share picker: its tabs (recent contacts, friends ...) come from the server.
 */
public interface ShareSelectView extends BaseView {

    /** The tabs arrived (null: none, the empty view shows). */
    void onUserListLoaded(UserListP userListP);
}
