/*
 * Declares loaders for user lists (by relation, keyword or tag, and for online, recommended,
 * following, fans and blocked users), dynamic lists and one user's profile. Each answer is
 * delivered through a RequestDataCallback.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

/**
 * Loads user lists, dynamic lists and single user profiles.
 */
public interface UserListLoader {

    void fetchUserList(UserListP listP, RequestDataCallback<UserListP> callback);

    /**
     * relationType is an int and keyword is a String; listP hands the caller's current list to the
     * request.
     */
    void fetchUserListPaged(int relationType, String keyword, UserListP listP, RequestDataCallback<UserListP> callback);

    void fetchUserListByTag(String tagName, UserListP listP, RequestDataCallback<UserListP> callback);

    /**
     * Takes only the callback, with no UserListP to pass in.
     */
    void fetchOnlineUsers(RequestDataCallback<UserListP> callback);

    void fetchRecommendUsers(RequestDataCallback<UserListP> callback);

    void fetchFollowingUsers(UserListP listP, RequestDataCallback<UserListP> callback);

    void fetchFansUsers(UserListP listP, RequestDataCallback<UserListP> callback);

    void fetchBlockedUsers(UserListP listP, RequestDataCallback<UserListP> callback);

    void fetchDynamicList(RequestDataCallback<DynamicListP> callback);

    void fetchDynamicListByTag(String tag, DynamicListP listP, RequestDataCallback<DynamicListP> callback);

    /** Profile details of a user by id. */
    void fetchUserProfile(String userId, RequestDataCallback<User> callback);
}
