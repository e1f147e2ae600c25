/*
 * Loads the blocked users page by page: getFirstPage starts over, and getNextPage continues from
 * the last page received. Each reply appends to users and tells the view whether the list is
 * empty. unblock asks the server to lift one block and drops that user from the list once it
 * succeeds.
 */
package blacklist;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged list of users the current user blocked, and lifting a block.
 */
public class BlackListPresenter extends BaseAppController {

    public BlackListView view;
    public ServerApi api;
    /**
     * The last page received, passed back to the api to fetch the one after it; a fresh one until
     * the first reply.
     */
    public UserListP listProtocol = new UserListP();
    public final List<User> users = new ArrayList<>();

    public BlackListPresenter(BlackListView view) {
        this.view = view;
        api = ApiFactory.getAccountApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public UserListP getListProtocol() {
        return listProtocol;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        // Out-of-range positions give null, which the adapter and unblock both treat as nothing to
        // do.
        return position >= 0 && position < users.size() ? users.get(position) : null;
    }

    public void getFirstPage() {
        load(null);
    }

    public void getNextPage() {
        // On the last page no request is made, but the view is still told loading is done.
        if (listProtocol.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        load(listProtocol);
    }

    public void load(final UserListP page) {
        api.getBlackList(page, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP p) {
                // Loading ends on every reply, whether or not it holds data.
                view.requestDataFinish();
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        // A first-page reply replaces the list; a later page is appended.
                        if (page == null) {
                            users.clear();
                        }
                        listProtocol = p;
                        if (p.getUsers() != null) {
                            users.addAll(p.getUsers());
                        }
                        view.onDataLoaded(users.isEmpty());
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Lifts the block on the user of the row; the row leaves the list once the server agrees.
     */
    public void unblock(final int position) {
        final User user = getUser(position);
        if (user == null) {
            return;
        }
        api.unblockUser(String.valueOf(user.getId()), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        // Removed by the user object captured before the call, not by position, so
                        // a row that moved meanwhile is still the one removed.
                        users.remove(user);
                        view.onDataLoaded(users.isEmpty());
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }
}
