package store;

import app.api.UserListApi;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.util.BaseConst;

/**
 * The user list store behind ApiFactory.getUserListApi: the recommended users, a page at a time.
 */
public class UserListStore implements UserListApi {
    private static UserListStore instance;
    private UserListP lastPage;

    public static synchronized UserListStore getInstance() {
        if (instance == null) {
            instance = new UserListStore();
        }
        return instance;
    }

    /**
     * Each call fetches the first page; the last page answered is kept.
     */
    @Override
    public void fetchUserListPage(final RequestDataCallback<UserListP> callback) {
        int page = 1;
        HTTPCaller.Instance().get(UserListP.class, BaseConst.API.API_USER_SEARCH_RECOMMEND + "?page=" + page, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                if (data != null && data.isErrorNone()) {
                    lastPage = data;
                }
                if (callback != null) {
                    callback.dataCallback(data);
                }
            }
        });
    }
}
