/*
 * Fetches a page of users as a UserListP; it takes no page argument.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;

public interface UserListApi {

    void fetchUserListPage(RequestDataCallback<UserListP> callback);

}
