/*
 * Keeps one shared account object whose methods turn app actions into server requests. Each method
 * builds a parameter list with fields(...) or beanFields(...) and sends it through HTTPCaller, as
 * a GET (through query(...)) or as a POST form. Most methods hand the parsed answer straight to
 * the caller's callback. The login, register and profile methods wrap the callback in keepUser, so
 * a successful User answer first becomes currentUser and the RuntimeData user and session. logout
 * clears that state again, and getAlbumList keeps its last good answer per user id for
 * getCachedAlbumList.
 */
package store;

import static store.StoreRequests.*;

import app.api.ServerApi;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.AirDropListP;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.PellaTixListP;
import com.app.model.protocol.FeedBackTypeListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.GuardListP;
import com.app.model.protocol.MedalsListP;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.TopicSquareDetailP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.ApiResult;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.app.model.protocol.bean.FeedsListP;
import com.app.model.protocol.bean.GreetCheck;
import com.app.model.protocol.bean.GuardRemove;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.SignIn;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.TopicSquareP;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.form.UploadIdCardForm;
import java.util.HashMap;
import java.util.Map;
import com.app.model.net.HTTPCaller;
import com.app.util.BaseConst;
import com.app.model.net.NameValuePair;

import java.util.List;

/**
 * The account store behind ApiFactory.getAccountApi: the logged-in user (kept from the login /
 * profile answers), register and login, profile and settings, relations, user lists, dynamics and
 * the other per-user requests, each sent through HTTPCaller. A list argument is the page shown so
 * far; the request asks for the page after it.
 */
public class AccountStore implements ServerApi {
    /**
     * The single instance is created lazily by getInstance and never replaced, so currentUser and
     * albums are shared by every caller that goes through it.
     */
    private static AccountStore instance;
    /**
     * Set only by keepUser on a successful User answer and cleared only by a successful logout. It
     * is null from a fresh start until a login or profile request succeeds, because nothing here
     * reads it back from storage.
     */
    private User currentUser;
    /**
     * Keyed by the user id passed to getAlbumList. An entry is written only when the answer has no
     * error, so a failed reload keeps the previous list, and a later success replaces it.
     */
    private final java.util.Map<String, AlbumListP> albums = new java.util.HashMap<>();

    /**
     * Synchronized so that two threads calling it at the same moment cannot both see null and
     * create two stores with separate currentUser and album state.
     */
    public static synchronized AccountStore getInstance() {
        if (instance == null) {
            instance = new AccountStore();
        }
        return instance;
    }

    /**
     * Returns the in-memory user kept by keepUser, not a fresh request. It is null before any
     * successful login or profile load, and again after logout.
     */
    @Override
    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * Reads the same field as getCurrentUser. Nothing is loaded from disk or the network here, so
     * it is equally null before a login or profile answer.
     */
    @Override
    public User loadCachedUser() {
        return currentUser;
    }

    /**
     * Returns null for a user whose albums were never loaded successfully through getAlbumList.
     * The value is whatever the last successful answer held, and it can be stale.
     */
    @Override
    public AlbumListP getCachedAlbumList(String userId) {
        return albums.get(userId);
    }

    /**
     * Keeps the user of a login / profile answer as the current user, also in the runtime data
     * (the signed-in user the app reads); a login answer's sid becomes the session of every later
     * request (RuntimeData.setSid keeps it for the next start) and the user counts as logged in.
     * Then hands the answer on.
     */
    private RequestDataCallback<User> keepUser(final RequestDataCallback<User> callback) {
        return new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // An answer that is null or carries an error leaves currentUser and RuntimeData
                // untouched, but it is still passed on below, so callers must check isErrorNone
                // themselves.
                if (user != null && user.isErrorNone()) {
                    currentUser = user;
                    com.app.model.RuntimeData data = com.app.model.RuntimeData.getInstance();
                    data.setUser(user);
                    // When the answer carries no sid (null or empty), the earlier session and
                    // login flag stay as they were. Only the user object is refreshed, as happens
                    // on a profile update.
                    if (!android.text.TextUtils.isEmpty(user.getSid())) {
                        data.setSid(user.getSid());
                        data.setLoginStatus(true);
                    }
                }
                // A null callback is allowed, so the wrapped request can be fired only for its
                // side effect of storing the user.
                if (callback != null) {
                    callback.dataCallback(user);
                }
            }
        };
    }

    @Override
    public void getUserOption(String type, RequestDataCallback<UserOptionP> requestdatacallback) {
        // GET with the option type as the only query parameter. The answer goes unchanged to the
        // callback.
        HTTPCaller.Instance().get(UserOptionP.class, query(BaseConst.API.API_USER_OPTIONS, fields("type", type)), requestdatacallback);
    }

    @Override
    public void likeUser(String userId, String type, RequestDataCallback<Like> requestdatacallback) {
        // POST carrying the target user_id and the like type. Nothing is cached here.
        HTTPCaller.Instance().post(Like.class, BaseConst.API.API_USERS_LIKE, fields("user_id", userId, "type", type), requestdatacallback);
    }

    @Override
    public void updateUser(User user, String action, RequestDataCallback<User> requestdatacallback) {
        // Every field of the user bean becomes a form parameter first, then the action is
        // appended. Both lists are sent together in that order.
        List<NameValuePair> params = beanFields(user);
        params.addAll(fields("action", action));
        // Goes through keepUser, so the server's answer, not the bean sent, becomes the current
        // user.
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USER_UPDATE, params, keepUser(requestdatacallback));
    }

    @Override
    public void getAirDropActivities(String type, String id, RequestDataCallback<AirDropActivities> requestdatacallback) {
        // The airdrop path gets a leading slash here, as in openAirDrop, getAirDropList and
        // getStartupConfig. Other BaseConst paths are passed as they stand.
        HTTPCaller.Instance().get(AirDropActivities.class, query("/" + BaseConst.API.API_ACTIVITIES_AIRDROP, fields("scene", type, "scene_id", id)), requestdatacallback);
    }

    @Override
    public void getUserInfo(String userId, RequestDataCallback<User> requestdatacallback) {
        // Sends the same request as getUserDetail. Neither passes through keepUser, so viewing
        // another user's info never changes currentUser.
        List<NameValuePair> params = fields("user_id", userId);
        HTTPCaller.Instance().get(User.class, query("/api/users/info", params), requestdatacallback);
    }

    @Override
    public void blockUser(String userId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("user_id", userId);
        // POST to the block path. blockUser and getLoveRankList send the same request but parse
        // the answer into different types.
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/users/black", params, requestdatacallback);
    }

    @Override
    public void getDynamicDetail(String id, String from, RequestDataCallback<Dynamic> requestdatacallback) {
        // The from value is sent alongside the id. getDynamic asks a literal path with only the
        // id.
        HTTPCaller.Instance().get(Dynamic.class, query(BaseConst.API.API_FEEDS_DETAIL, fields("id", id, "from", from)), requestdatacallback);
    }

    @Override
    public void getFollowingList(UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback) {
        // Starts from an empty, growable list so that the page can be appended. The request
        // carries no user id and sends only the page.
        List<NameValuePair> params = fields();
        // nextPage picks the page after the list already shown. The number is turned into a string
        // because NameValuePair takes text.
        params.add(new NameValuePair("page", String.valueOf(nextPage(userlistp))));
        HTTPCaller.Instance().get(UserListP.class, query("/api/users/followings", params), requestdatacallback);
    }

    @Override
    public void getRingInfo(HashMap<String, String> map, RequestDataCallback<Ring> requestdatacallback) {
        // Every entry of the caller's map becomes a query parameter, so the map decides the whole
        // query.
        HTTPCaller.Instance().get(Ring.class, query(BaseConst.API.API_CHATS_RING, fields(map)), requestdatacallback);
    }

    @Override
    public void publishDynamic(int type, String content, String imageUrls, String videoUrl, String coverUrl, String topicId, int duration, RequestDataCallback<Dynamic> requestdatacallback) {
        // fields mixes text and int values, such as type and duration. Null image or video urls
        // are passed on to fields as they are.
        HTTPCaller.Instance().post(Dynamic.class, BaseConst.API.API_FEEDS_CREATE, fields("type", type, "content", content, "image_urls", imageUrls,
                "video_url", videoUrl, "cover_url", coverUrl, "topic_id", topicId, "duration", duration), requestdatacallback);
    }

    @Override
    public void getUserMedals(String userId, MedalsListP medalslistp, RequestDataCallback<MedalsListP> requestdatacallback) {
        // Pages through the medals of userId. getWornMedals asks the same path with worn=1 added.
        HTTPCaller.Instance().get(MedalsListP.class, query(BaseConst.API.API_MEDALS, fields("user_id", userId, "page", nextPage(medalslistp))), requestdatacallback);
    }

    @Override
    public void getUserDynamics(DynamicListP dynamiclistp, String userId, RequestDataCallback<DynamicListP> requestdatacallback) {
        // The page comes from the DynamicListP shown so far, so passing the list already loaded
        // fetches the next page.
        HTTPCaller.Instance().get(DynamicListP.class, query(BaseConst.API.API_DYNAMIC_USER, fields("user_id", userId, "page", nextPage(dynamiclistp))), requestdatacallback);
    }

    @Override
    public void register(Map<String, String> map, RequestDataCallback<User> requestdatacallback) {
        // The map's entries become the registration form as given. No keys are added here.
        List<NameValuePair> params = fields(map);
        // Wrapped in keepUser, so a successful registration that returns a sid logs the user in
        // directly.
        HTTPCaller.Instance().post(User.class, "/api/users/register", params, keepUser(requestdatacallback));
    }

    @Override
    public void uploadIdCard(UploadIdCardForm form, RequestDataCallback<UploadIdCard> requestdatacallback) {
        // Sends the whole form bean to the same path as resubmitIdCard. submitIdCard uses a
        // different path.
        HTTPCaller.Instance().post(UploadIdCard.class, BaseConst.API.API_UPLOAD_ID_CARD_PHOTO, beanFields(form), requestdatacallback);
    }

    @Override
    public void getAlbumList(String userId, RequestDataCallback<AlbumListP> requestdatacallback) {
        // The answer is wrapped so that it can be cached before the caller sees it.
        HTTPCaller.Instance().get(AlbumListP.class, query(BaseConst.API.API_ALBUMS, fields("user_id", userId)), new RequestDataCallback<AlbumListP>() {
            @Override
            public void dataCallback(AlbumListP data) {
                // Only an answer without error is cached. A failed request leaves any earlier list
                // for this userId in place.
                if (data != null && data.isErrorNone()) {
                    albums.put(userId, data);
                }
                // The callback is called without a null check, so callers must always pass one.
                // Failed answers reach it too.
                requestdatacallback.dataCallback(data);
            }
        });
    }

    @Override
    public void getFollowerList(UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback) {
        // Same paging pattern as getFollowingList, but for the followers path.
        List<NameValuePair> params = fields();
        params.add(new NameValuePair("page", String.valueOf(nextPage(userlistp))));
        HTTPCaller.Instance().get(UserListP.class, query("/api/users/followers", params), requestdatacallback);
    }

    @Override
    public void getTopicSquare(String type, RequestDataCallback<TopicSquareP> requestdatacallback) {
        // GET with the type only. No paging is involved.
        HTTPCaller.Instance().get(TopicSquareP.class, query(BaseConst.API.API_TALKS_RECOMMEND, fields("type", type)), requestdatacallback);
    }

    @Override
    public void getTopicSquareDetail(int topicId, FeedsListP feedslistp, RequestDataCallback<TopicSquareDetailP> requestdatacallback) {
        // Uses the general dynamics path, filtered by the topic id and paged from the FeedsListP
        // shown so far.
        HTTPCaller.Instance().get(TopicSquareDetailP.class, query(BaseConst.API.API_DYNAMIC, fields("topic_id", topicId, "page", nextPage(feedslistp))), requestdatacallback);
    }

    @Override
    public void updateSetting(int status, RequestDataCallback<GeneralResultP> requestdatacallback) {
        // POSTs to the general user update path with only setting_status. The answer is not stored
        // as the current user.
        HTTPCaller.Instance().post(GeneralResultP.class, BaseConst.API.API_USER_UPDATE, fields("setting_status", status), requestdatacallback);
    }

    @Override
    public void unblockUser(String userId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Mirrors blockUser with the un_black path.
        List<NameValuePair> params = fields("user_id", userId);
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/users/un_black", params, requestdatacallback);
    }

    @Override
    public void verifySmsToken(String type, String mobile, String countryCode, RequestDataCallback<SmsToken> requestdatacallback) {
        // Asks the server to send an sms code for the given purpose, number and country code. The
        // SmsToken answer is handed back unchanged.
        HTTPCaller.Instance().post(SmsToken.class, BaseConst.API.API_USER_SEND_AUTH_CODE, fields("type", type, "mobile", mobile, "country_code", countryCode), requestdatacallback);
    }

    @Override
    public void followUser(String userId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Same request as getNotifications, which sends the user id as an int rather than a
        // string.
        List<NameValuePair> params = fields("user_id", userId);
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/users/follow", params, requestdatacallback);
    }

    @Override
    public void setNotificationMode(int status, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Sends the raw status to the disturb path and returns a BaseProtocol. switchDisturb sends
        // 1 or 0 there and keeps the returned user.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_DISTURB, fields("status", status), requestdatacallback);
    }

    @Override
    public void getGiftList(String type, String userId, RequestDataCallback<GiftListP> requestdatacallback) {
        // A literal path, with no BaseConst constant. Both type and user_id are sent even when one
        // is null.
        HTTPCaller.Instance().get(GiftListP.class, query("/api/gifts", fields("type", type, "user_id", userId)), requestdatacallback);
    }

    @Override
    public void getGuardListByType(int type, GuardListP guardlistp, RequestDataCallback<GuardListP> requestdatacallback) {
        // Pages the guards by type. getUserGuardList and getGuardListPage page them by user
        // instead.
        HTTPCaller.Instance().get(GuardListP.class, query(BaseConst.API.API_GUARDS, fields("type", type, "page", nextPage(guardlistp))), requestdatacallback);
    }

    @Override
    public void getFeedbackTypes(RequestDataCallback<FeedBackTypeListP> requestdatacallback) {
        // No parameters, so the constant path is passed directly without query.
        HTTPCaller.Instance().get(FeedBackTypeListP.class, BaseConst.API.API_ADVISES_OPTIONS, requestdatacallback);
    }

    @Override
    public void submitFeedback(String type, String content, String imageUrls, RequestDataCallback<GeneralResultP> requestdatacallback) {
        // Image urls go as one string, as the caller joined them.
        HTTPCaller.Instance().post(GeneralResultP.class, "/api/advises/create", fields("type", type, "content", content, "image_urls", imageUrls), requestdatacallback);
    }

    /**
     * The answer skips keepUser, so currentUser stays as it was. third_name is fixed in the
     * parameters rather than taken from the caller.
     */
    @Override
    public void loginByPassword(String code, String nickname, String nation, RequestDataCallback<User> requestdatacallback) {
        // SettingPresenter.bindWeixin: binds the WeChat account of the auth code to the logged-in user.
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USER_THIRD_AUTH, fields("third_name", "weixin", "code", code, "nickname", nickname,
                "nation", nation), requestdatacallback);
    }

    @Override
    public void getVisitorList(UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback) {
        // Same paging pattern as the other user lists, on the visitors path.
        List<NameValuePair> params = fields();
        params.add(new NameValuePair("page", String.valueOf(nextPage(userlistp))));
        HTTPCaller.Instance().get(UserListP.class, query("/api/users/visitors", params), requestdatacallback);
    }

    @Override
    public void checkGreet(String userId, RequestDataCallback<GreetCheck> requestdatacallback) {
        // GET on the greet path. sendGreet POSTs to the same constant.
        HTTPCaller.Instance().get(GreetCheck.class, query(BaseConst.API.API_CHATS_GREET, fields("user_id", userId)), requestdatacallback);
    }

    @Override
    public void loginBySms(String mobile, String authCode, String nickname, RequestDataCallback<User> requestdatacallback) {
        // Wrapped in keepUser, so a successful answer with a sid becomes the session for all later
        // requests.
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USER_LOGIN, fields("mobile", mobile, "auth_code", authCode, "nickname", nickname), keepUser(requestdatacallback));
    }

    @Override
    public void getAbilities(int userId, String type, RequestDataCallback<AbilitiesP> requestdatacallback) {
        // The user id goes out as an int through fields.
        HTTPCaller.Instance().get(AbilitiesP.class, query(BaseConst.API.API_USERS_ABILITIES, fields("user_id", userId, "type", type)), requestdatacallback);
    }

    @Override
    public void getMedals(String id, String userId, RequestDataCallback<Medals> requestdatacallback) {
        // Both the medal id and the owner's user id are sent.
        HTTPCaller.Instance().get(Medals.class, query(BaseConst.API.API_MEDALS_DETAIL, fields("id", id, "user_id", userId)), requestdatacallback);
    }

    @Override
    public void unfollowUser(String userId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("user_id", userId);
        // Same request as getBannerList, which takes the id as an int.
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/users/unfollow", params, requestdatacallback);
    }

    @Override
    public void getSignInList(RequestDataCallback<SignInListP> requestdatacallback) {
        // No parameters. signIn POSTs to a separate constant.
        HTTPCaller.Instance().get(SignInListP.class, BaseConst.API.API_SIGN_IN_LIST, requestdatacallback);
    }

    @Override
    public void logout(RequestDataCallback<BaseProtocol> requestdatacallback) {
        // An empty list still goes with the POST. The current session is assumed to identify the
        // user.
        List<NameValuePair> params = fields();
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/users/logout", params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // The local state is cleared only on a successful answer. A failed or null answer
                // leaves the user logged in locally, though the callback still receives it.
                if (data != null && data.isErrorNone()) {
                    // Cleared before RuntimeData so that getCurrentUser already returns null when
                    // other code reacts to the logout.
                    currentUser = null;
                    // The session is over: later requests go without it.
                    com.app.model.RuntimeData.getInstance().setSid("");
                    // The login flag and user are reset with the sid, so the runtime data does not
                    // keep a user whose session has been cleared.
                    com.app.model.RuntimeData.getInstance().setLoginStatus(false);
                    com.app.model.RuntimeData.getInstance().setUser(null);
                }
                // The settings screens log out without a callback (logout(null)).
                if (requestdatacallback != null) {
                    requestdatacallback.dataCallback(data);
                }
            }
        });
    }

    @Override
    public void getDynamic(String id, RequestDataCallback<Dynamic> requestdatacallback) {
        // Uses a literal path with the id only. getDynamicDetail adds a from value.
        List<NameValuePair> params = fields("id", id);
        HTTPCaller.Instance().get(Dynamic.class, query("/api/feeds/detail", params), requestdatacallback);
    }

    @Override
    public void likeDynamic(String feedId, String from, RequestDataCallback<Like> requestdatacallback) {
        // Likes a dynamic by feed_id. likeUser uses a different path and key.
        HTTPCaller.Instance().post(Like.class, BaseConst.API.API_FEEDS_LIKE, fields("feed_id", feedId, "from", from), requestdatacallback);
    }

    @Override
    public void setPrivacyOption(int status, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Another field sent to the general update path. Only privacy_status is sent, while
        // updatePrivacy adds privacy_type.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_UPDATE, fields("privacy_status", status), requestdatacallback);
    }

    @Override
    public void deleteDynamic(String id, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("id", id);
        // POST with the dynamic id. Nothing is removed from any local list here.
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/feeds/delete", params, requestdatacallback);
    }

    @Override
    public void getStartupConfig(RequestDataCallback<GeneralResultP> requestdatacallback) {
        // Adds the leading slash to the config path in the same way as the airdrop calls.
        HTTPCaller.Instance().get(GeneralResultP.class, "/" + BaseConst.API.API_CLIENT_CONFIG, requestdatacallback);
    }

    @Override
    public void callApi(String url, RequestDataCallback<ApiResult> requestdatacallback) {
        // The caller's url is passed as it is, without parameters, so it must already be a full
        // path or address that HTTPCaller accepts.
        HTTPCaller.Instance().get(ApiResult.class, url, requestdatacallback);
    }

    @Override
    public void reportContent(String content, RequestDataCallback<GeneralResultP> requestdatacallback) {
        // Sends content only. reportUser sends user_id and type to the same path as well.
        HTTPCaller.Instance().post(GeneralResultP.class, BaseConst.API.API_USER_REPORT, fields("content", content), requestdatacallback);
    }

    @Override
    public void getFriendList(UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback) {
        List<NameValuePair> params = fields();
        params.add(new NameValuePair("page", String.valueOf(nextPage(userlistp))));
        // Friends list, paged like followings and followers.
        HTTPCaller.Instance().get(UserListP.class, query("/api/users/friends", params), requestdatacallback);
    }

    @Override
    public void getUserDetail(String userId, RequestDataCallback<User> requestdatacallback) {
        List<NameValuePair> params = fields("user_id", userId);
        // Identical to getUserInfo: same path, same key, no caching.
        HTTPCaller.Instance().get(User.class, query("/api/users/info", params), requestdatacallback);
    }

    @Override
    public void submitRealPersonAuth(String type, String imageUrl, String videoUrl, String name, RequestDataCallback<RealPersonAuth> requestdatacallback) {
        // Any of the urls may be null, depending on the auth type the caller chose.
        HTTPCaller.Instance().post(RealPersonAuth.class, BaseConst.API.API_USERS_REAL_PERSON_AUTH, fields("type", type, "image_url", imageUrl,
                "video_url", videoUrl, "name", name), requestdatacallback);
    }

    @Override
    public void thirdLogin(ThirdLogin thirdlogin, RequestDataCallback<User> requestdatacallback) {
        // The bean's fields form the request, and a successful answer becomes the current user
        // through keepUser.
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USER_THIRD_AUTH, beanFields(thirdlogin), keepUser(requestdatacallback));
    }

    @Override
    public void reportUser(String userId, String type, String content, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Target, reason type and text in one POST to the report path.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_REPORT, fields("user_id", userId, "type", type, "content", content), requestdatacallback);
    }

    /**
     * A complaint about a user or family (user_id, family_id, complain_type, content, black,
     * file_oss_url, report_mobile).
     */
    public void saveOptions(Map<String, String> params, RequestDataCallback<BaseProtocol> callback) {
        // Posts the caller's map as it is to the same report path as reportUser and reportContent.
        // The keys listed above must come from the caller.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_REPORT, fields(params), callback);
    }

    @Override
    public void getTopicDynamics(String topicId, DynamicListP dynamiclistp, RequestDataCallback<DynamicListP> requestdatacallback) {
        // Topic filter plus the page after the list shown.
        HTTPCaller.Instance().get(DynamicListP.class, query(BaseConst.API.API_DYNAMIC, fields("topic_id", topicId, "page", nextPage(dynamiclistp))), requestdatacallback);
    }

    /**
     * The retry count is sent as a form value, so the server can tell a first request from a
     * repeated one.
     */
    @Override
    public void getCometUrl(RequestDataCallback<CometUrl> requestdatacallback, int retry) {
        // The socket address (BaseConst API_WS_CREATE: "创建ws链接"); EventBus2 connects to its ws_client_url.
        HTTPCaller.Instance().post(CometUrl.class, BaseConst.API.API_WS_CREATE, fields("retry", retry), requestdatacallback);
    }

    @Override
    public void checkPluginUpdate(String token, RequestDataCallback<PluginUpdateP> requestdatacallback) {
        // The token is sent as a query parameter.
        HTTPCaller.Instance().get(PluginUpdateP.class, query(BaseConst.API.API_PLUGIN_SOFT_VERSION, fields("token", token)), requestdatacallback);
    }

    @Override
    public void postComment(String feedId, String content, String replyUserId, String replyCommentId, String from, RequestDataCallback<DynamicComment> requestdatacallback) {
        // The reply ids may be null for a top-level comment. fields receives them as given.
        HTTPCaller.Instance().post(DynamicComment.class, BaseConst.API.API_DYNAMIC_COMMENT, fields("feed_id", feedId, "content", content, "reply_user_id", replyUserId,
                "reply_comment_id", replyCommentId, "from", from), requestdatacallback);
    }

    @Override
    public void loadUser(boolean refresh, RequestDataCallback<User> requestdatacallback) {
        // Loads the profile and stores it through keepUser. autoLogin, getMyProfile and
        // refreshUserInfo also load a profile through keepUser.
        HTTPCaller.Instance().get(User.class, "/api/users/profile", keepUser(requestdatacallback));
    }

    @Override
    public void getRecommendDynamic(int page, int perPage, RequestDataCallback<Dynamic> requestdatacallback) {
        // Page and page size come from the caller rather than from a list object.
        HTTPCaller.Instance().get(Dynamic.class, query(BaseConst.API.API_DYNAMIC, fields("page", page, "per_page", perPage)), requestdatacallback);
    }

    @Override
    public void bindPhone(String mobile, String authCode, RequestDataCallback<User> requestdatacallback) {
        // Binds a mobile number with its code. The updated user is kept through keepUser.
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USER_BIND_MOBILE, fields("mobile", mobile, "auth_code", authCode), keepUser(requestdatacallback));
    }

    @Override
    public void updateFastWords(PellaTixListP fastwordlistp, String type, RequestDataCallback<PellaTixListP> requestdatacallback) {
        // The type filter plus the next page of the quick-word list shown.
        HTTPCaller.Instance().get(PellaTixListP.class, query(BaseConst.API.API_FAST_WORDS, fields("type", type, "page", nextPage(fastwordlistp))), requestdatacallback);
    }

    @Override
    public void registerByPhone(String mobile, String password, String nickname, String sex, RequestDataCallback<User> requestdatacallback) {
        // The fields are sent as a form. A successful answer with a sid logs the new user in
        // through keepUser.
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USER_REGISTER, fields("mobile", mobile, "password", password, "nickname", nickname, "sex", sex), keepUser(requestdatacallback));
    }

    @Override
    public void updateSettings(Map<String, String> map, RequestDataCallback<GeneralResultP> requestdatacallback) {
        // The map is sent as a form to the literal update path. The answer does not update
        // currentUser.
        List<NameValuePair> params = fields(map);
        HTTPCaller.Instance().post(GeneralResultP.class, "/api/users/update", params, requestdatacallback);
    }

    @Override
    public void deletePellaTix(String id, RequestDataCallback<GeneralResultP> requestdatacallback) {
        // Deletes a quick word by string id. getOnlineCount sends the same request with an int id.
        HTTPCaller.Instance().post(GeneralResultP.class, BaseConst.API.API_FAST_WORDS_DELETE, fields("id", id), requestdatacallback);
    }

    @Override
    public void updateUserInfo(Map<String, String> map, RequestDataCallback<User> requestdatacallback) {
        List<NameValuePair> params = fields(map);
        // Same path as updateSettings, but the answer is a User that keepUser stores.
        HTTPCaller.Instance().post(User.class, "/api/users/update", params, keepUser(requestdatacallback));
    }

    @Override
    public void sendRing(String userId, int type, String content, RequestDataCallback<Ring> requestdatacallback) {
        // The content and type are sent with the target user.
        HTTPCaller.Instance().post(Ring.class, BaseConst.API.API_CHATS_RING, fields("user_id", userId, "type", type, "content", content), requestdatacallback);
    }

    @Override
    public void getBlackList(UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback) {
        List<NameValuePair> params = fields();
        params.add(new NameValuePair("page", String.valueOf(nextPage(userlistp))));
        // Paged blacklist, built like the other user lists.
        HTTPCaller.Instance().get(UserListP.class, query("/api/users/black_list", params), requestdatacallback);
    }

    @Override
    public void callUser(String userId, int type, RequestDataCallback<Ring> requestdatacallback) {
        // The target is sent under receiver_id, not user_id.
        HTTPCaller.Instance().post(Ring.class, BaseConst.API.API_DIALOGS_CALL, fields("receiver_id", userId, "type", type), requestdatacallback);
    }

    @Override
    public void addPellaTix(String content, RequestDataCallback<GeneralResultP> requestdatacallback) {
        // Creates a quick word from its text. The answer is a GeneralResultP.
        HTTPCaller.Instance().post(GeneralResultP.class, BaseConst.API.API_FAST_WORDS_CREATE, fields("content", content), requestdatacallback);
    }

    @Override
    public void setOnlineStatus(int status, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Status goes to the general update path as its own field.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_UPDATE, fields("status", status), requestdatacallback);
    }

    @Override
    public void resetPassword(String mobile, String authCode, String password, RequestDataCallback<User> requestdatacallback) {
        // A successful reset returns a user that keepUser stores. If that answer carries a sid,
        // the user is logged in as well.
        HTTPCaller.Instance().post(User.class, "/api/users/reset_password", fields("mobile", mobile, "auth_code", authCode, "password", password), keepUser(requestdatacallback));
    }

    @Override
    public void autoLogin(RequestDataCallback<User> requestdatacallback) {
        List<NameValuePair> params = fields();
        // The profile request with an empty query. keepUser refreshes the user on success, but the
        // login flag is set only when the answer carries a sid.
        HTTPCaller.Instance().get(User.class, query("/api/users/profile", params), keepUser(requestdatacallback));
    }

    @Override
    public void submitIdCard(UploadIdCardForm form, RequestDataCallback<UploadIdCard> requestdatacallback) {
        // Same form bean as uploadIdCard, sent to a different constant path.
        HTTPCaller.Instance().post(UploadIdCard.class, BaseConst.API.API_USERS_ID_CARD_REPORT, beanFields(form), requestdatacallback);
    }

    @Override
    public void getUnreadStatus(RequestDataCallback<GeneralResultP> requestdatacallback) {
        // No parameters, so the path goes straight to get.
        HTTPCaller.Instance().get(GeneralResultP.class, BaseConst.API.API_FEEDS_NOTICES, requestdatacallback);
    }

    @Override
    public void getDynamicByType(int type, RequestDataCallback<Dynamic> requestdatacallback) {
        // Filters the general dynamics path by type only, with no page.
        HTTPCaller.Instance().get(Dynamic.class, query(BaseConst.API.API_DYNAMIC, fields("type", type)), requestdatacallback);
    }

    @Override
    public void openAirDrop(String id, RequestDataCallback<AirDrop> requestdatacallback) {
        // The leading slash is added as in the other activity calls.
        HTTPCaller.Instance().post(AirDrop.class, "/" + BaseConst.API.API_ACTIVITIES_RECEIVE_AIRDROP, fields("id", id), requestdatacallback);
    }

    @Override
    public void getMyProfile(RequestDataCallback<User> requestdatacallback) {
        List<NameValuePair> params = fields();
        // Same request as autoLogin. Both store the answer through keepUser.
        HTTPCaller.Instance().get(User.class, query("/api/users/profile", params), keepUser(requestdatacallback));
    }

    @Override
    public void updateNickname(String nickname, RequestDataCallback<GeneralResultP> requestdatacallback) {
        // Only the nickname is sent to the update path.
        HTTPCaller.Instance().post(GeneralResultP.class, BaseConst.API.API_USER_UPDATE, fields("nickname", nickname), requestdatacallback);
    }

    @Override
    public void updateUserField(String name, String value, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // The caller chooses the parameter name as well as its value. For example, ("sex", "1")
        // sends sex=1 to the update path.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_UPDATE, fields(name, value), requestdatacallback);
    }

    @Override
    public void reportEvent(Map<String, String> map, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // The caller's map becomes the report body as it is.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_CLIENT_REPORT_INFO, fields(map), requestdatacallback);
    }

    @Override
    public void deleteAlbumPhoto(String id, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Deletes an album photo by id on the server. The albums cache is not touched, so
        // getCachedAlbumList can still list the photo until getAlbumList runs again.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_ALBUMS_DELETE, fields("id", id), requestdatacallback);
    }

    @Override
    public void updateMonologue(String monologue, RequestDataCallback<GeneralResultP> requestdatacallback) {
        // Only the monologue text is sent.
        HTTPCaller.Instance().post(GeneralResultP.class, BaseConst.API.API_USER_UPDATE, fields("monologue", monologue), requestdatacallback);
    }

    @Override
    public void publishVideoDynamic(String content, String videoUrl, String coverUrl, String topicId, String from, int duration, RequestDataCallback<Dynamic> requestdatacallback) {
        // The type is fixed to the text "video", while publishDynamic sends an int type chosen by
        // the caller.
        HTTPCaller.Instance().post(Dynamic.class, BaseConst.API.API_FEEDS_CREATE, fields("type", "video", "content", content, "video_url", videoUrl,
                "cover_url", coverUrl, "topic_id", topicId, "from", from, "duration", duration), requestdatacallback);
    }

    @Override
    public void getDynamicConfiguration(RequestDataCallback<DynamicConfiguration> requestdatacallback) {
        // Empty list through query, so the request carries no parameters.
        List<NameValuePair> params = fields();
        HTTPCaller.Instance().get(DynamicConfiguration.class, query(BaseConst.API.API_FEEDS_CONFIGURATION, params), requestdatacallback);
    }

    @Override
    public void getFollowDynamics(DynamicListP dynamiclistp, String type, RequestDataCallback<DynamicListP> requestdatacallback) {
        // The type filter plus the next page.
        HTTPCaller.Instance().get(DynamicListP.class, query(BaseConst.API.API_DYNAMIC_FOLLOW, fields("type", type, "page", nextPage(dynamiclistp))), requestdatacallback);
    }

    @Override
    public void signIn(RequestDataCallback<SignIn> requestdatacallback) {
        List<NameValuePair> params = fields();
        // POST with an empty body on the sign-in path.
        HTTPCaller.Instance().post(SignIn.class, BaseConst.API.API_SIGN_IN, params, requestdatacallback);
    }

    @Override
    public void updatePrivacy(int type, int status, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Sends both the privacy type and its status.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_UPDATE, fields("privacy_type", type, "privacy_status", status), requestdatacallback);
    }

    @Override
    public void getDynamicList(DynamicListP dynamiclistp, RequestDataCallback<DynamicListP> requestdatacallback) {
        // The unfiltered dynamics list, paged from the list shown.
        HTTPCaller.Instance().get(DynamicListP.class, query(BaseConst.API.API_DYNAMIC, fields("page", nextPage(dynamiclistp))), requestdatacallback);
    }

    @Override
    public void startOnlineMatching(RequestDataCallback<OnlineMatching> requestdatacallback) {
        // Same request as getOnlineMatch.
        HTTPCaller.Instance().get(OnlineMatching.class, BaseConst.API.API_ONLINE_MATCHING, requestdatacallback);
    }

    @Override
    public void deleteComment(String id, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("id", id);
        // Deletes a comment by id through a literal path.
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/feeds/delete_comment", params, requestdatacallback);
    }

    @Override
    public void sendGreet(String userId, String content, int type, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // POST to the greet constant that checkGreet reads with GET.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_CHATS_GREET, fields("user_id", userId, "content", content, "type", type), requestdatacallback);
    }

    @Override
    public void getUserGuardList(String userId, GuardListP guardlistp, RequestDataCallback<GuardListP> requestdatacallback) {
        // Guards of one user, paged. getGuardListPage sends the same request with an int id.
        HTTPCaller.Instance().get(GuardListP.class, query(BaseConst.API.API_GUARDS, fields("user_id", userId, "page", nextPage(guardlistp))), requestdatacallback);
    }

    @Override
    public void getAirDropList(String type, String id, String level, RequestDataCallback<AirDropListP> requestdatacallback) {
        // The type, id and level all go into the query. The path gets the same leading slash as
        // the other activity calls.
        HTTPCaller.Instance().get(AirDropListP.class, query("/" + BaseConst.API.API_ACTIVITIES_AIRDROP_REWARD_OPTIONS, fields("type", type, "id", id, "level", level)), requestdatacallback);
    }

    @Override
    public void getPellaTixList(PellaTixListP fastwordlistp, RequestDataCallback<PellaTixListP> requestdatacallback) {
        // The next page of quick words with no type filter. updatePellaTixList sends the same
        // request.
        HTTPCaller.Instance().get(PellaTixListP.class, query(BaseConst.API.API_FAST_WORDS, fields("page", nextPage(fastwordlistp))), requestdatacallback);
    }

    @Override
    public void removeGuard(int userId, String type, int anonymous, RequestDataCallback<GuardRemove> requestdatacallback) {
        // anonymous goes out as an int with the user id and type.
        HTTPCaller.Instance().post(GuardRemove.class, BaseConst.API.API_GUARDS_REMOVE, fields("user_id", userId, "type", type, "anonymous", anonymous), requestdatacallback);
    }

    @Override
    public void getComment(String id, RequestDataCallback<DynamicComment> requestdatacallback) {
        // The id parameter is sent as feed_id, so it is the dynamic's id, not a comment id.
        HTTPCaller.Instance().get(DynamicComment.class, query(BaseConst.API.API_DYNAMIC_COMMENT_LIST, fields("feed_id", id)), requestdatacallback);
    }

    @Override
    public void getIdCard(RequestDataCallback<UploadIdCard> requestdatacallback) {
        // Same request as getIdCardStatus.
        HTTPCaller.Instance().get(UploadIdCard.class, BaseConst.API.API_USER_ID_CARD, requestdatacallback);
    }

    @Override
    public void getUserListByType(int type, UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback) {
        // The visitors path again, with a type filter added to the page.
        HTTPCaller.Instance().get(UserListP.class, query("/api/users/visitors", fields("type", type, "page", nextPage(userlistp))), requestdatacallback);
    }

    @Override
    public void getWornMedals(String userId, MedalsListP medalslistp, RequestDataCallback<MedalsListP> requestdatacallback) {
        // The same medals path as getUserMedals with worn=1, which narrows the answer to worn
        // medals.
        HTTPCaller.Instance().get(MedalsListP.class, query(BaseConst.API.API_MEDALS, fields("user_id", userId, "worn", 1, "page", nextPage(medalslistp))), requestdatacallback);
    }

    @Override
    public void setGreetMode(int status, RequestDataCallback<GeneralResultP> requestdatacallback) {
        // Only greet_status is sent to the update path.
        HTTPCaller.Instance().post(GeneralResultP.class, BaseConst.API.API_USER_UPDATE, fields("greet_status", status), requestdatacallback);
    }

    @Override
    public void getIdCardStatus(RequestDataCallback<UploadIdCard> requestdatacallback) {
        HTTPCaller.Instance().get(UploadIdCard.class, BaseConst.API.API_USER_ID_CARD, requestdatacallback);
    }

    /**
     * Restores a cancelled account still inside its grace period (BaseConst
     * API_USER_RELIEVE_CANCELLATION); the user answered becomes the current user.
     */
    @Override
    public void recoverAccount(String userId, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USER_RELIEVE_CANCELLATION, fields("user_id", userId), keepUser(callback));
    }

    /**
     * Turns do-not-disturb on (1) or off (0) (BaseConst API_DISTURB), answering the updated user.
     */
    @Override
    public void switchDisturb(boolean open, RequestDataCallback<User> callback) {
        // open=true sends status=1 and open=false sends status=0. The returned user is then stored
        // through keepUser.
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_DISTURB, fields("status", open ? 1 : 0), keepUser(callback));
    }

    /**
     * Saves changed profile / privacy settings (profile.privacy.PrivacyPresenter,
     * coverVideo.ExamplePresenter), answering the updated user.
     */
    @Override
    public void updateUserPrefs(Map<String, String> params, RequestDataCallback<User> callback) {
        // The map is sent as it is. A successful User answer replaces currentUser.
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USER_UPDATE, fields(params), keepUser(callback));
    }

    /**
     * Saves changed general settings (generalsetting.GeneralSettingPresenter).
     */
    @Override
    public void updateUserSettings(Map<String, String> params, RequestDataCallback<User> callback) {
        // Same request and caching as updateUserPrefs. Only the calling screens differ.
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USER_UPDATE, fields(params), keepUser(callback));
    }

    /**
     * Sends the id card photos again (realname.auth.RealNamePresenter: hold, face and national
     * side urls of the form).
     */
    @Override
    public void resubmitIdCard(UploadIdCardForm form, RequestDataCallback<UploadIdCard> callback) {
        // Same path and form bean as uploadIdCard.
        HTTPCaller.Instance().post(UploadIdCard.class, BaseConst.API.API_UPLOAD_ID_CARD_PHOTO, beanFields(form), callback);
    }

    /**
     * Removes a photo uploaded earlier (RealNamePresenter.removeUploadedImage(url)).
     */
    @Override
    public void getBlacklist(String url, RequestDataCallback<BaseProtocol> callback) {
        // The file is named by its url, sent as file_url to the upload delete path.
        HTTPCaller.Instance().post(BaseProtocol.class, "/upload/delete", fields("file_url", url), callback);
    }

    /**
     * One-key login (login2.OneKeyLoginPresenter) with the sign-in service's token.
     */
    @Override
    public void registerUser(String gatewayFacetoken, String osType, String accessToken, RequestDataCallback<User> callback) {
        // All three tokens are sent as they are. A successful answer with a sid starts the session
        // through keepUser.
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USER_ONE_CLICK_LOGIN, fields("gateway_facetoken", gatewayFacetoken,
                "os_type", osType, "access_token", accessToken), keepUser(callback));
    }

    /**
     * Follows the user (the profile, chat, dynamic and topic presenters' name for it; getBannerList
     * unfollows).
     */
    @Override
    public void getNotifications(int userId, RequestDataCallback<BaseProtocol> callback) {
        // Same path and key as followUser(String, callback), with an int id.
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/users/follow", fields("user_id", userId), callback);
    }

    /**
     * A page of the target user's guards (guard.GuardListPresenter).
     */
    @Override
    public void getGuardListPage(int targetId, GuardListP guardListP, RequestDataCallback<GuardListP> callback) {
        // Same request as getUserGuardList, with the target id sent as an int.
        HTTPCaller.Instance().get(GuardListP.class, query(BaseConst.API.API_GUARDS, fields("user_id", targetId, "page", nextPage(guardListP))), callback);
    }

    /**
     * Deletes a quick word (pellatix.ui.WidgetPresenter.deleteWord).
     */
    @Override
    public void getOnlineCount(int wordId, RequestDataCallback<BaseProtocol> callback) {
        // Same request as deletePellaTix, with an int id.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAST_WORDS_DELETE, fields("id", wordId), callback);
    }

    /**
     * The next page of the user's quick words (pellatix.ui.WidgetPresenter).
     */
    @Override
    public void updatePellaTixList(PellaTixListP list, RequestDataCallback<PellaTixListP> callback) {
        // Same request as getPellaTixList.
        HTTPCaller.Instance().get(PellaTixListP.class, query(BaseConst.API.API_FAST_WORDS, fields("page", nextPage(list))), callback);
    }

    /**
     * Rings (greets) the user from a list ("recommend", "album", "profile" ...).
     */
    @Override
    public void getRingList(String from, int userId, RequestDataCallback<Ring> callback) {
        // from tells the server where the ring started. For example, ("album", 7) sends user_id=7
        // and from=album.
        HTTPCaller.Instance().post(Ring.class, BaseConst.API.API_CHATS_RING, fields("user_id", userId, "from", from), callback);
    }

    /**
     * Rings the user from one of their dynamics (from "feed").
     */
    @Override
    public void getRingByIndex(String from, int userId, String feedId, RequestDataCallback<Ring> callback) {
        // Same path as getRingList with feed_id added, so the server can link the ring to that
        // dynamic.
        HTTPCaller.Instance().post(Ring.class, BaseConst.API.API_CHATS_RING, fields("user_id", userId, "from", from, "feed_id", feedId), callback);
    }

    @Override
    public void getOnlineMatch(RequestDataCallback<OnlineMatching> callback) {
        // Same request as startOnlineMatching.
        HTTPCaller.Instance().get(OnlineMatching.class, BaseConst.API.API_ONLINE_MATCHING, callback);
    }

    /**
     * Sends a recorded voice greeting to several users at once (com.fenmevio.msblkn.ChatListPresenter:
     * ids joined by commas).
     */
    @Override
    public void requestVoiceCall(String userIds, String fileUrl, int filter, RequestDataCallback<BaseProtocol> callback) {
        // userIds is one comma-joined string and is sent under user_ids as is. Splitting is left
        // to the server.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_CHATS_BATCH_RING, fields("user_ids", userIds,
                "file_oss_url", fileUrl, "filter", filter), callback);
    }

    @Override
    public void refreshUserInfo(RequestDataCallback<User> callback) {
        // Loads the profile from the BaseConst constant instead of the literal profile path, and
        // stores the answer through keepUser.
        HTTPCaller.Instance().get(User.class, BaseConst.API.API_USER_PROFILE, keepUser(callback));
    }

    /**
     * Changes the bound mobile with the sms token and code.
     */
    @Override
    public void changePassword(String smsToken, String code, String mobile, RequestDataCallback<User> callback) {
        // Sends the sms token with the code and new mobile. The updated user is kept through
        // keepUser.
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USER_BIND_MOBILE, fields("sms_token", smsToken, "auth_code", code,
                "mobile", mobile), keepUser(callback));
    }

    /**
     * The user's dynamics status: whether their feed is forbidden (BaseConst
     * API_FEEDS_USER_FORBIDDEN_STATUS).
     */
    @Override
    public void getDynamicRecommend(int userId, RequestDataCallback<Dynamic> callback) {
        // GET with the user id, parsed into a Dynamic.
        HTTPCaller.Instance().get(Dynamic.class, query(BaseConst.API.API_FEEDS_USER_FORBIDDEN_STATUS, fields("user_id", userId)), callback);
    }

    /**
     * Sets the user's dynamics status, forbidden or allowed (BaseConst API_FEEDS_FORBIDDEN).
     */
    @Override
    public void getDynamicByPage(int userId, int status, RequestDataCallback<Dynamic> callback) {
        // POST with the user id and status, parsed into a Dynamic.
        HTTPCaller.Instance().post(Dynamic.class, BaseConst.API.API_FEEDS_FORBIDDEN, fields("user_id", userId, "status", status), callback);
    }

    /**
     * Sets the remark name shown for the user (BaseConst API_UPDATE_REMARK).
     */
    @Override
    public void sendCode(String userId, String remark, RequestDataCallback<BaseProtocol> callback) {
        // The remark is sent with the target's user id.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_UPDATE_REMARK, fields("user_id", userId, "remark", remark), callback);
    }

    /**
     * Unfollows the user (the chat and profile presenters' name for it).
     */
    @Override
    public void getBannerList(int userId, RequestDataCallback<BaseProtocol> callback) {
        // Same request as unfollowUser, with the id as an int.
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/users/unfollow", fields("user_id", userId), callback);
    }

    /**
     * Blocks the user.
     */
    @Override
    public void getLoveRankList(int userId, RequestDataCallback<GeneralResultP> callback) {
        // Same path as blockUser, parsed into a GeneralResultP instead of a BaseProtocol.
        HTTPCaller.Instance().post(GeneralResultP.class, "/api/users/black", fields("user_id", userId), callback);
    }

    /**
     * Unblocks the user.
     */
    @Override
    public void updateStatus(int userId, RequestDataCallback<GeneralResultP> callback) {
        // Same path as unblockUser, parsed into a GeneralResultP.
        HTTPCaller.Instance().post(GeneralResultP.class, "/api/users/un_black", fields("user_id", userId), callback);
    }

    /**
     * The user as a screen (from: "chat", "user_detail") shows it: the chat and profile pages load
     * their user with it.
     */
    @Override
    public void followUser(String userId, String from, RequestDataCallback<User> callback) {
        // Adds from to the same info path as getUserInfo. The answer is not kept as the current
        // user.
        HTTPCaller.Instance().get(User.class, query("/api/users/info", fields("user_id", userId, "from", from)), callback);
    }

    /**
     * Reports the app going to the foreground ("1") or background ("0") for the session
     * (CoreApplication.appStatus, BaseConst API_USER_CLIENT_STATUS).
     */
    @Override
    public void reportAppStatus(String status, RequestDataCallback<GeneralResultP> callback) {
        // The status text goes out as given, for example "1" when the app comes to the foreground.
        HTTPCaller.Instance().post(GeneralResultP.class, BaseConst.API.API_USER_CLIENT_STATUS, fields("status", status), callback);
    }

    /**
     * Reports the device's ids (imei, oaid, open_oaid: the keys of the launcher's map) to
     * BaseConst API_DEVICES_REPORT.
     */
    @Override
    public void uploadDeviceInfo(Map<String, String> infos, RequestDataCallback<GeneralResultP> callback) {
        // Every entry of the map becomes a form field.
        HTTPCaller.Instance().post(GeneralResultP.class, BaseConst.API.API_DEVICES_REPORT, fields(infos), callback);
    }

    /**
     * Cancels the account (BaseConst API_USERS_CANCELLATION); the session ends with it.
     */
    @Override
    public void deleteAccount(String userId, RequestDataCallback<User> callback) {
        // The answer goes straight to the callback. Unlike logout, this method does not clear
        // currentUser or the RuntimeData session itself.
        HTTPCaller.Instance().post(User.class, com.app.util.BaseConst.API.API_USERS_CANCELLATION, fields("user_id", userId), callback);
    }
}
