package app.api;

import com.app.model.protocol.form.UploadIdCardForm;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.GuardListP;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.Like;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.util.BaseConst;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

/**
 * The account api (ApiFactory.getAccountApi): the user requests, plus the logged-in user.
 */
public interface ServerApi extends LikeApi {

    /**
     * The logged-in user, or null before login.
     */
    User getCurrentUser();

    /**
     * Cancels the account of the given user.
     */
    void deleteAccount(String userId, RequestDataCallback<User> callback);

    /**
     * Uploads device identifiers (imei, oaid, open_oaid) collected by the launcher.
     */
    /**
     * Restores an account that was cancelled but is still inside its grace period.
     */
    void recoverAccount(String userId, RequestDataCallback<User> callback);

    /**
     * Turns do-not-disturb on or off, answering the updated user.
     */
    void switchDisturb(boolean open, RequestDataCallback<User> callback);

    /**
     * Reports the app's state to the server ("1" shown, other values as the caller names them).
     */
    void reportAppStatus(String status, RequestDataCallback<GeneralResultP> callback);

    /**
     * Rings (greets) the user from a list ("recommend", "album", "profile" ...).
     */
    void getRingList(String from, int userId, RequestDataCallback<Ring> callback);

    /**
     * Rings the user from one of their dynamics (from "feed").
     */
    void getRingByIndex(String from, int userId, String feedId, RequestDataCallback<Ring> callback);

    void uploadDeviceInfo(Map<String, String> infos, RequestDataCallback<GeneralResultP> callback);

    void updateUserPrefs(Map<String, String> params, RequestDataCallback<User> callback);

    void updateUserSettings(Map<String, String> params, RequestDataCallback<User> callback);

    void resubmitIdCard(UploadIdCardForm form, RequestDataCallback<UploadIdCard> callback);

    /**
     * Asks the server at the given path (an uploaded id photo's delete url).
     */
    void getBlacklist(String url, RequestDataCallback<BaseProtocol> callback);

    /**
     * One-key login: registers or logs in with the carrier's token.
     */
    void registerUser(String gatewayFacetoken, String osType, String accessToken, RequestDataCallback<User> callback);

    void getNotifications(int userId, RequestDataCallback<BaseProtocol> callback);

    void getGuardListPage(int targetId, GuardListP page, RequestDataCallback<GuardListP> callback);

    void getOnlineMatch(RequestDataCallback<OnlineMatching> callback);

    void requestVoiceCall(String userIds, String fileUrl, int filter, RequestDataCallback<BaseProtocol> callback);

    void refreshUserInfo(RequestDataCallback<User> callback);

    /**
     * Changes the bound mobile with the sms token and code.
     */
    void changePassword(String smsToken, String code, String mobile, RequestDataCallback<User> callback);

    /**
     * Tells the server the room was shared (the text, the platform type and the picture); the
     * callback may be null.
     */
    default void share(String content, String type, String imageUrl, RequestDataCallback<BaseProtocol> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("content", content));
        params.add(new NameValuePair("type", type));
        params.add(new NameValuePair("image_url", imageUrl));
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILIES_SHARE),
                params, callback);
    }

    /**
     * Submits a report of a user or a family (user_id, family_id, content, black, file_oss_url,
     * report_mobile, reason).
     */
    default void saveOptions(Map<String, String> params, RequestDataCallback<BaseProtocol> callback) {
        List<NameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            list.add(new NameValuePair(entry.getKey(), entry.getValue()));
        }
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL(BaseConst.API.API_USER_REPORT),
                list, callback);
    }

    default void fetchAbilities(int userId, String scene, RequestDataCallback<AbilitiesP> callback) {
        getAbilities(userId, scene, callback);
    }

    // The dynamic detail's calls (dynamiclist.DynamicDetailPresenter), in the names it uses.

    default void getFenmeLio(String id, RequestDataCallback<Dynamic> callback) {
        getDynamic(id, callback);
    }

    default void getMessageList(String dynamicId, RequestDataCallback<BaseProtocol> callback) {
        deleteDynamic(dynamicId, callback);
    }

    /**
     * Comments on the dynamic as the user (userId), replying to replyUserId's comment replyCommentId when set.
     */
    default void addDynamicComment(String feedId, String userId, String content, String replyUserId,
                                   String replyCommentId, RequestDataCallback<DynamicComment> callback) {
        postComment(feedId, content, replyUserId, replyCommentId, "", callback);
    }

    /**
     * The detail page's like (DynamicDetailPresenter sends its like under this name).
     */
    default void cancelLike(String id, String from, RequestDataCallback<Like> callback) {
        likeDynamic(id, from, callback);
    }

    /**
     * A row's like button: likes the dynamic, or posts the unlike when the user already likes it.
     */
    default void toggleLike(Dynamic dynamic, String from, RequestDataCallback<Like> callback) {
        if (!dynamic.isIs_like()) {
            likeDynamic(dynamic.getId(), from, callback);
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("feed_id", dynamic.getId()));
        params.add(new NameValuePair("from", from));
        HTTPCaller.Instance().post(Like.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FEEDS_UNLIKE), params, callback);
    }

    /**
     * Deletes the comment.
     */
    default void getDynamicComment(String commentId, RequestDataCallback<DynamicComment> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", commentId));
        HTTPCaller.Instance().post(DynamicComment.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FEEDS_DELETE_COMMENT),
                params, callback);
    }

    /**
     * The next page of the dynamic's comments.
     */
    default void getDynamicListPage(DynamicListP page, String feedId, RequestDataCallback<DynamicListP> callback) {
        HTTPCaller.Instance().get(DynamicListP.class, RuntimeData.getInstance().getURL(BaseConst.API.API_DYNAMIC_COMMENT_LIST
                + "?feed_id=" + feedId + "&page=" + nextPageOf(page)), callback);
    }

    /**
     * The next page of the dynamic's likes.
     */
    default void getDynamicListRefresh(DynamicListP page, String feedId, RequestDataCallback<DynamicListP> callback) {
        HTTPCaller.Instance().get(DynamicListP.class, RuntimeData.getInstance().getURL(BaseConst.API.API_DYNAMIC_LIKE_LIST
                + "?feed_id=" + feedId + "&page=" + nextPageOf(page)), callback);
    }

    static int nextPageOf(DynamicListP page) {
        if (page == null || page.getCurrent_page() == 0) {
            return 1;
        }
        return Math.min(page.getCurrent_page() + 1, Math.max(1, page.getTotal_page()));
    }
}
