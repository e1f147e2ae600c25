package app.usertransition;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The swiped user cards: the list a list page handed over (stored under the key it saved as
 * "user_list_key"), paged on from that list's own api url. The pages loop, so a page number is
 * taken modulo the list size. The swipe tip shows once per install.
 */
public class UserListPresenter extends BaseAppController {
    private static final String FIRST_LAUNCH = "user_transition_first_launch";

    public UserListView view;
    public UserListP userListP = new UserListP();
    public final List<User> users = new ArrayList<>();

    public UserListPresenter(UserListView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public UserListP getUserListProtocol() {
        return userListP;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        if (users.isEmpty()) {
            return null;
        }
        return users.get(position % users.size());
    }

    public boolean isLastPage() {
        return userListP.isLastPaged();
    }

    /**
     * Takes the list stored under the key.
     */
    public void load(String key) {
        UserListP stored = getDataController().getValue(key, true);
        if (stored != null) {
            userListP = stored;
        }
        users.clear();
        if (userListP.getUsers() != null) {
            users.addAll(userListP.getUsers());
        }
        view.showEmpty(users.isEmpty());
    }

    public void loadMore() {
        ApiFactory.getGiftApi().fetchUserList(userListP, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP p) {
                super.dataCallback(p);
                if (!checkCallbackData(p, false) || !p.isErrorNone()) {
                    return;
                }
                // The next page keeps the list's api url and the page the user started on.
                p.setApiUrl(userListP.getApiUrl());
                p.setSelectIndex(userListP.getSelectIndex());
                userListP = p;
                if (p.getUsers() != null) {
                    users.addAll(p.getUsers());
                }
                view.showEmpty(users.isEmpty());
            }
        });
    }

    public boolean isFirstLaunch() {
        return getPreferences().getBoolean(FIRST_LAUNCH, true);
    }

    public void markFirstLaunchDone() {
        getPreferences().putBoolean(FIRST_LAUNCH, false);
    }
}
