/*
 * Holds the friend list the adapter reads and the last page answer, which serves as the next
 * page's cursor. refresh and loadMore both go through load, which replaces or appends users;
 * removeFriend and openChat act on a row position and report back through the view.
 */
package dearfriendlist;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's close friends (the friend list, page by page); removing one drops the relation
 * (unfollow) and the row; a row opens the chat with that friend.
 */
public class DearFriendPresenter extends BaseAppController {

    /**
     * Each successful load marks the data stale one minute (60,000 ms) later via setExpiredAt.
     */
    public static final long EXPIRE_MS = 60 * 1000;

    public DearFriendView view;
    public UserListP paging = new UserListP();
    public final List<User> users = new ArrayList<>();

    public DearFriendPresenter(DearFriendView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public UserListP getPaging() {
        return paging;
    }

    public List<User> getDataList() {
        return users;
    }

    public User getUser(int position) {
        // Out-of-range positions, including -1 from a detached row, give null instead of throwing.
        return position >= 0 && position < users.size() ? users.get(position) : null;
    }

    public ChatListDM findChatListDM(int userId) {
        return ChatListDM.findByUserId(userId);
    }

    public void refresh() {
        load(null);
    }

    public void loadMore() {
        load(paging);
    }

    /**
     * A null page asks for the first page and clears the list on success; a non-null page is the
     * previous answer, passed on so the server returns the next slice.
     */
    public void load(final UserListP page) {
        ApiFactory.getAccountApi().getFriendList(page, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP p) {
                view.requestDataFinish();
                if (checkCallbackData(p, true) && p.isErrorNone()) {
                    setExpiredAt(System.currentTimeMillis() + EXPIRE_MS);
                    if (page == null) {
                        users.clear();
                    }
                    if (p.getUsers() != null) {
                        users.addAll(p.getUsers());
                    }
                    paging = p;
                }
                // Called even when the answer failed, so the empty hint reflects the list as it
                // stands.
                view.onDataChanged(users.isEmpty());
            }
        });
    }

    public void removeFriend(final int position) {
        final User user = getUser(position);
        if (user == null) {
            return;
        }
        // The answer alone decides removal; the row is removed by object rather than index, since
        // positions may shift before the answer arrives.
        ApiFactory.getAccountApi().getBannerList(user.getId(), new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (checkCallbackData(p, true)) {
                    if (p.isSuccess()) {
                        users.remove(user);
                        view.onDataChanged(users.isEmpty());
                    }
                    // The server's reason is shown whether or not the removal succeeded.
                    view.showToast(p.getError_reason());
                }
            }
        });
    }

    public void openChat(int position) {
        User user = getUser(position);
        if (user == null) {
            return;
        }
        // Unread marks are cleared before the chat opens through a user form carrying only the
        // friend's id.
        view.clearUnreadChat(user);
        UserForm form = new UserForm();
        form.setUserid(user.getId());
        getRouter().sendUserForm(form);
    }
}
