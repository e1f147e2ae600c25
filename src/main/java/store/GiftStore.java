/*
 * Builds GET paths for user and dynamic lists and hands them to HTTPCaller together with the
 * caller's callback. Paged lists go through paged, which appends a page number that nextPage takes
 * from the list shown so far. The online, recommended and plain dynamic lists are asked for
 * without any page. fetchUserList reuses the api url a list carries, so a list page keeps loading
 * from the endpoint it started with. No state is kept besides the lazily built singleton.
 */
package store;

import static store.StoreRequests.*;

import android.text.TextUtils;

import app.api.UserListLoader;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CoreListProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;

/**
 * The user list loader behind ApiFactory.getGiftApi: recommended, online, followed, fans and
 * blocked users, dynamics and a user's profile. A list argument is the page shown so far; the
 * request asks for the page after it (the first page when it is null or empty).
 */
public class GiftStore implements UserListLoader {
    /**
     * The shared loader, created on first use by getInstance.
     */
    private static GiftStore instance;

    public static synchronized GiftStore getInstance() {
        if (instance == null) {
            instance = new GiftStore();
        }
        return instance;
    }

    /**
     * Joins the page with "&" when the path already has a query and with "?" otherwise, e.g.
     * "/api/users/followings" becomes "/api/users/followings?page=N" while
     * "/api/users/followers?keyword=bob" ends in "&page=N".
     */
    private static String paged(String path, CoreListProtocol listP) {
        return path + (path.contains("?") ? "&" : "?") + "page=" + nextPage(listP);
    }

    @Override
    public void fetchUserList(UserListP listP, RequestDataCallback<UserListP> callback) {
        // A list handed on from a list page keeps the api url it was loaded from.
        String path = listP == null || TextUtils.isEmpty(listP.getApiUrl()) ? BaseConst.API.API_USER_SEARCH : listP.getApiUrl();
        // A null list, or one without an api url, falls back to the user search endpoint.
        HTTPCaller.Instance().get(UserListP.class, paged(path, listP), callback);
    }

    /**
     * relationType 0: following, 1: fans, 2: friends; keyword filters by name.
     */
    @Override
    public void fetchUserListPaged(int relationType, String keyword, UserListP listP, RequestDataCallback<UserListP> callback) {
        // Any relationType other than 1 or 2, 0 included, lists followings.
        String path = relationType == 1 ? "/api/users/followers" : relationType == 2 ? "/api/users/friends" : "/api/users/followings";
        // A null keyword is sent as an empty keyword value, so the path always carries a query and
        // paged adds the page with "&", e.g. relationType 2 and "ann" give
        // "/api/users/friends?keyword=ann&page=N".
        HTTPCaller.Instance().get(UserListP.class, paged(path + "?keyword=" + (keyword == null ? "" : keyword), listP), callback);
    }

    @Override
    public void fetchUserListByTag(String tagName, UserListP listP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, paged(BaseConst.API.API_USER_SEARCH + "?tag=" + tagName, listP), callback);
    }

    @Override
    public void fetchOnlineUsers(RequestDataCallback<UserListP> callback) {
        // Unpaged, so every call asks the same path.
        HTTPCaller.Instance().get(UserListP.class, BaseConst.API.API_USER_SEARCH_NEAR, callback);
    }

    @Override
    public void fetchRecommendUsers(RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, BaseConst.API.API_USER_SEARCH_RECOMMEND, callback);
    }

    @Override
    public void fetchFollowingUsers(UserListP listP, RequestDataCallback<UserListP> callback) {
        // Same path as relationType 0 in fetchUserListPaged, but with no keyword.
        HTTPCaller.Instance().get(UserListP.class, paged("/api/users/followings", listP), callback);
    }

    @Override
    public void fetchFansUsers(UserListP listP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, paged("/api/users/followers", listP), callback);
    }

    @Override
    public void fetchBlockedUsers(UserListP listP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, paged("/api/users/black_list", listP), callback);
    }

    @Override
    public void fetchDynamicList(RequestDataCallback<DynamicListP> callback) {
        HTTPCaller.Instance().get(DynamicListP.class, BaseConst.API.API_DYNAMIC, callback);
    }

    @Override
    public void fetchDynamicListByTag(String tag, DynamicListP listP, RequestDataCallback<DynamicListP> callback) {
        // Unlike fetchDynamicList, this request is paged and filtered by tag.
        HTTPCaller.Instance().get(DynamicListP.class, paged(BaseConst.API.API_DYNAMIC + "?tag=" + tag, listP), callback);
    }

    @Override
    public void fetchUserProfile(String userId, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().get(User.class, "/api/users/info?user_id=" + userId, callback);
    }
}
