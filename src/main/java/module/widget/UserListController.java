/*
 * Keeps the users of a RefreshListWidget across pages and drops one when the server confirms an
 * action on it. refresh starts from a new empty page and loadMore continues from the last page
 * received. Both route their answers to listCallback, which appends the users, stores the answer
 * as the new page and asks the view to redraw. Subclasses supply fetch and use dropWhenDone for
 * requests about one user.
 */
package module.widget;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseAppController;
import app.base.view.BaseView;

/**
 * The users of a list widget, page by page, and taking one off the list once the server agrees.
 */
public abstract class UserListController<W extends RefreshListWidget> extends BaseAppController {
    public W view;
    public UserListP page = new UserListP();
    public List<User> users = new ArrayList<>();

    protected UserListController(W view) {
        this.view = view;
    }

    /**
     * Asks for the page after the one given.
     */
    protected abstract void fetch(UserListP page, RequestDataCallback<UserListP> callback);

    @Override
    public BaseView getView() {
        return view;
    }

    public void refresh() {
        page = new UserListP();
        // A page whose users are null tells listCallback to clear the list before adding the
        // answer's users.
        page.setUsers(null);
        fetch(page, listCallback);
    }

    public void loadMore() {
        // On the last page nothing is fetched, and the view is only told that loading finished
        // with no more data.
        if (page.isLastPaged()) {
            view.requestDataFinish(true);
            return;
        }
        fetch(page, listCallback);
    }

    public RequestDataCallback<UserListP> listCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP data) {
            // The refresh or load-more indicator stops on every answer, including a rejected or
            // failed one.
            view.requestDataFinish();
            if (!checkCallbackData(data, true)) {
                return;
            }
            if (data.isErrorNone()) {
                if (page.getUsers() == null) {
                    users.clear();
                }
                // The answer becomes the paging position for the next request.
                page = data;
                if (data.getUsers() != null) {
                    users.addAll(data.getUsers());
                }
                showList();
            } else {
                view.showToast(data.getError_reason());
            }
        }
    };

    public void showList() {
        view.showList(users.isEmpty(), page.isLastPaged());
    }

    /**
     * The answer to a request about the user: once the server agrees, the user leaves the list.
     */
    protected RequestDataCallback<BaseProtocol> dropWhenDone(final User user) {
        return new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                if (p.isErrorNone()) {
                    // Removal goes by equals on the User, so it relies on the same user held in
                    // the users list.
                    users.remove(user);
                    showList();
                }
                // Any error reason the answer carries is toasted, even after a successful removal.
                if (!TextUtils.isEmpty(p.getError_reason())) {
                    view.showToast(p.getError_reason());
                }
            }
        };
    }
}
