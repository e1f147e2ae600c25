/*
 * Requests the recommended-user list through HTTPCaller and passes the parsed UserListP on to the
 * caller's callback; getInstance lazily creates one shared instance under the class lock.
 */
package store;

import app.api.UserListApi;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.util.BaseConst;

/**
 * The user list store behind ApiFactory.getUserListApi: the first page of the recommended users.
 */
public class UserListStore implements UserListApi {
    private static UserListStore instance;

    public static synchronized UserListStore getInstance() {
        if (instance == null) {
            instance = new UserListStore();
        }
        return instance;
    }

    /**
     * Each call fetches the first page.
     */
    @Override
    public void fetchUserListPage(final RequestDataCallback<UserListP> callback) {
        // The caller's callback is wrapped rather than passed straight through, so a null callback
        // is allowed: the request still goes out and the result is dropped.
        HTTPCaller.Instance().get(UserListP.class, BaseConst.API.API_USER_SEARCH_RECOMMEND + "?page=1", new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                if (callback != null) {
                    callback.dataCallback(data);
                }
            }
        });
    }
}
