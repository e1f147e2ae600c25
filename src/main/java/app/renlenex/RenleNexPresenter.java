/*
 * Keeps the paged user list for RenleNexAdapter and fetches it through the account API. refresh
 * clears the users held by the paging object and requests again, while loadMore requests the next
 * page unless the last one was reached. Both share one callback, which merges each successful page
 * into users and reports emptiness to the view.
 */
package app.renlenex;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

public class RenleNexPresenter extends BaseAppController {
    public ServerApi userApi;
    public UserListP userListResult;
    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP result) {
            // Loading is ended before any check, so it finishes even on a failed or rejected
            // response.
            RenleNexPresenter.this.view.requestDataFinish();
            if (RenleNexPresenter.this.checkCallbackData(result, true)) {
                if (result.getError() == 0) {
                    // A null user list on the held paging object marks a refresh, since refresh
                    // set it to null; only then are accumulated rows cleared. This must run before
                    // userListResult is replaced below, or later pages would wipe earlier ones.
                    if (RenleNexPresenter.this.userListResult.getUsers() == null) {
                        RenleNexPresenter.this.users.clear();
                    }
                    RenleNexPresenter.this.userListResult = result;
                    if (result.getUsers() != null) {
                        RenleNexPresenter.this.users.addAll(result.getUsers());
                    }
                    RenleNexPresenter.this.view.updateEmptyState(RenleNexPresenter.this.users.isEmpty(), -1);
                    return;
                }
                RenleNexPresenter.this.view.showToast(result.getError_reason());
            }
        }
    };
    public RenleNexView view;
    public List<User> users;

    public RenleNexPresenter(RenleNexView view) {
        this.view = view;
        this.userListResult = new UserListP();
        this.users = new ArrayList<>();
        this.userApi = ApiFactory.getAccountApi();
    }

    public void loadMore() {
        if (this.userListResult.isLastPaged()) {
            this.view.requestDataFinish();
        } else {
            this.userApi.getUserListByType(0, this.userListResult, this.userListCallback);
        }
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    public void onItemClick(int position) {
        this.view.onItemClick(position);
    }

    public void onAvatarClick(int position) {
        this.view.onAvatarClick(position);
    }

    public List<User> getUsers() {
        return this.users;
    }

    public User getUser(int pos) {
        // The position must lie within the current list.
        return this.users.get(pos);
    }

    public void refresh() {
        this.userListResult.setUsers(null);
        this.userApi.getUserListByType(0, this.userListResult, this.userListCallback);
    }

    public UserListP getUserList() {
        return this.userListResult;
    }
}
