/*
 * Declares the client calls for users: profiles, follows and blocks, dynamics and comments,
 * guards, medals, gifts, logins, identity checks and settings, all left to an implementing class.
 * Apart from getCachedAlbumList and loadCachedUser, which return a value directly, each method is
 * void and hands its result to a RequestDataCallback typed with the protocol or bean the reply is
 * read as. Where a list protocol such as UserListP, DynamicListP, GuardListP or MedalsListP is a
 * parameter, the callback answers that same type, so a caller passes the list it holds and gets
 * one of the same type back. No default methods or fields are declared, so each behaviour lies
 * with the implementation.
 */
package app.api;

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

/**
 * Implementations decide what each call sends; this interface fixes only the parameter types and
 * the type each callback receives.
 */
public interface LikeApi {

    void getUserOption(String userId, RequestDataCallback<UserOptionP> requestdatacallback);

    void likeUser(String s, String s1, RequestDataCallback<Like> requestdatacallback);

    void updateUser(User user, String s, RequestDataCallback<User> requestdatacallback);

    void getAirDropActivities(String s, String s1, RequestDataCallback<AirDropActivities> requestdatacallback);

    void getUserInfo(String userId, RequestDataCallback<User> requestdatacallback);

    void blockUser(String userId, RequestDataCallback<BaseProtocol> requestdatacallback);

    void getDynamicDetail(String s, String s1, RequestDataCallback<Dynamic> requestdatacallback);

    void getFollowingList(UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback);

    /**
     * Takes a HashMap, while register, updateSettings, updateUserInfo and reportEvent accept any
     * Map, so this call needs that concrete type.
     */
    void getRingInfo(HashMap<String, String> map, RequestDataCallback<Ring> requestdatacallback);

    void publishDynamic(int i, String s, String s1, String s2, String s3, String s4, int j, RequestDataCallback<Dynamic> requestdatacallback);

    void getUserMedals(String s, MedalsListP medalslistp, RequestDataCallback<MedalsListP> requestdatacallback);

    void getUserDynamics(DynamicListP dynamiclistp, String s, RequestDataCallback<DynamicListP> requestdatacallback);

    /**
     * The field names and values travel in the caller's map; this signature fixes no keys.
     */
    void register(Map<String, String> map, RequestDataCallback<User> requestdatacallback);

    /**
     * uploadIdCard and submitIdCard have exactly the same signature, as do getIdCard and
     * getIdCardStatus, so the compiler cannot catch a call to the wrong one of each pair.
     */
    void uploadIdCard(UploadIdCardForm form, RequestDataCallback<UploadIdCard> requestdatacallback);

    void getAlbumList(String userId, RequestDataCallback<AlbumListP> requestdatacallback);

    void getFollowerList(UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback);

    void getTopicSquare(String s, RequestDataCallback<TopicSquareP> requestdatacallback);

    void getTopicSquareDetail(int i, FeedsListP feedslistp, RequestDataCallback<TopicSquareDetailP> requestdatacallback);

    void updateSetting(int i, RequestDataCallback<GeneralResultP> requestdatacallback);

    void unblockUser(String userId, RequestDataCallback<BaseProtocol> requestdatacallback);

    void verifySmsToken(String s, String s1, String s2, RequestDataCallback<SmsToken> requestdatacallback);

    /**
     * Overloaded by followUser(userId, from, callback) at the end, which answers a User instead of
     * a BaseProtocol; the call resolves by argument count.
     */
    void followUser(String userId, RequestDataCallback<BaseProtocol> requestdatacallback);

    void setNotificationMode(int i, RequestDataCallback<BaseProtocol> requestdatacallback);

    void getGiftList(String s, String s1, RequestDataCallback<GiftListP> requestdatacallback);

    /**
     * Takes an int together with the GuardListP held so far, and the callback answers a GuardListP
     * as well.
     */
    void getGuardListByType(int i, GuardListP guardlistp, RequestDataCallback<GuardListP> requestdatacallback);

    void getFeedbackTypes(RequestDataCallback<FeedBackTypeListP> requestdatacallback);

    void submitFeedback(String s, String s1, String s2, RequestDataCallback<GeneralResultP> requestdatacallback);

    void loginByPassword(String s, String s1, String s2, RequestDataCallback<User> requestdatacallback);

    void getVisitorList(UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback);

    void checkGreet(String userId, RequestDataCallback<GreetCheck> requestdatacallback);

    void loginBySms(String s, String s1, String s2, RequestDataCallback<User> requestdatacallback);

    void getAbilities(int i, String s, RequestDataCallback<AbilitiesP> requestdatacallback);

    void getMedals(String s, String s1, RequestDataCallback<Medals> requestdatacallback);

    void unfollowUser(String userId, RequestDataCallback<BaseProtocol> requestdatacallback);

    void getSignInList(RequestDataCallback<SignInListP> requestdatacallback);

    void logout(RequestDataCallback<BaseProtocol> requestdatacallback);

    void getDynamic(String id, RequestDataCallback<Dynamic> requestdatacallback);

    void likeDynamic(String s, String s1, RequestDataCallback<Like> requestdatacallback);

    void setPrivacyOption(int i, RequestDataCallback<BaseProtocol> requestdatacallback);

    void deleteDynamic(String id, RequestDataCallback<BaseProtocol> requestdatacallback);

    void getStartupConfig(RequestDataCallback<GeneralResultP> requestdatacallback);

    /**
     * Takes a url string rather than separate parameters and answers an ApiResult.
     */
    void callApi(String url, RequestDataCallback<ApiResult> requestdatacallback);

    void reportContent(String s, RequestDataCallback<GeneralResultP> requestdatacallback);

    void getFriendList(UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback);

    void getUserDetail(String userId, RequestDataCallback<User> requestdatacallback);

    void submitRealPersonAuth(String s, String s1, String s2, String s3, RequestDataCallback<RealPersonAuth> requestdatacallback);

    void thirdLogin(ThirdLogin thirdlogin, RequestDataCallback<User> requestdatacallback);

    void reportUser(String s, String s1, String s2, RequestDataCallback<BaseProtocol> requestdatacallback);

    void getTopicDynamics(String s, DynamicListP dynamiclistp, RequestDataCallback<DynamicListP> requestdatacallback);

    /**
     * Of the methods here, this is the only one whose callback does not come last; the int follows
     * it.
     */
    void getCometUrl(RequestDataCallback<CometUrl> requestdatacallback, int i);

    void checkPluginUpdate(String s, RequestDataCallback<PluginUpdateP> requestdatacallback);

    void postComment(String s, String s1, String s2, String s3, String s4, RequestDataCallback<DynamicComment> requestdatacallback);

    /**
     * refresh is passed on to the implementation; unlike loadCachedUser, the result arrives
     * through the callback.
     */
    void loadUser(boolean refresh, RequestDataCallback<User> requestdatacallback);

    void getRecommendDynamic(int i, int j, RequestDataCallback<Dynamic> requestdatacallback);

    void bindPhone(String s, String s1, RequestDataCallback<User> requestdatacallback);

    /**
     * One of the two methods that return directly; the result comes back on the calling thread
     * instead of through a callback.
     */
    AlbumListP getCachedAlbumList(String userId);

    /**
     * Takes a PellaTixListP and a string and answers a PellaTixListP, the same type
     * getPellaTixList and updatePellaTixList use.
     */
    void updateFastWords(PellaTixListP fastwordlistp, String s, RequestDataCallback<PellaTixListP> requestdatacallback);

    void registerByPhone(String s, String s1, String s2, String s3, RequestDataCallback<User> requestdatacallback);

    void updateSettings(Map<String, String> map, RequestDataCallback<GeneralResultP> requestdatacallback);

    void deletePellaTix(String s, RequestDataCallback<GeneralResultP> requestdatacallback);

    void updateUserInfo(Map<String, String> map, RequestDataCallback<User> requestdatacallback);

    void sendRing(String s, int i, String s1, RequestDataCallback<Ring> requestdatacallback);

    void getBlackList(UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback);

    void callUser(String s, int i, RequestDataCallback<Ring> requestdatacallback);

    void addPellaTix(String s, RequestDataCallback<GeneralResultP> requestdatacallback);

    void setOnlineStatus(int i, RequestDataCallback<BaseProtocol> requestdatacallback);

    void resetPassword(String s, String s1, String s2, RequestDataCallback<User> requestdatacallback);

    void autoLogin(RequestDataCallback<User> requestdatacallback);

    void submitIdCard(UploadIdCardForm form, RequestDataCallback<UploadIdCard> requestdatacallback);

    void getUnreadStatus(RequestDataCallback<GeneralResultP> requestdatacallback);

    void getDynamicByType(int i, RequestDataCallback<Dynamic> requestdatacallback);

    void openAirDrop(String s, RequestDataCallback<AirDrop> requestdatacallback);

    void getMyProfile(RequestDataCallback<User> requestdatacallback);

    void updateNickname(String s, RequestDataCallback<GeneralResultP> requestdatacallback);

    void updateUserField(String s, String s1, RequestDataCallback<BaseProtocol> requestdatacallback);

    void reportEvent(Map<String, String> map, RequestDataCallback<BaseProtocol> requestdatacallback);

    void deleteAlbumPhoto(String id, RequestDataCallback<BaseProtocol> requestdatacallback);

    void updateMonologue(String s, RequestDataCallback<GeneralResultP> requestdatacallback);

    void publishVideoDynamic(String s, String s1, String s2, String s3, String s4, int i, RequestDataCallback<Dynamic> requestdatacallback);

    void getDynamicConfiguration(RequestDataCallback<DynamicConfiguration> requestdatacallback);

    void getFollowDynamics(DynamicListP dynamiclistp, String s, RequestDataCallback<DynamicListP> requestdatacallback);

    void signIn(RequestDataCallback<SignIn> requestdatacallback);

    void updatePrivacy(int i, int j, RequestDataCallback<BaseProtocol> requestdatacallback);

    void getDynamicList(DynamicListP dynamiclistp, RequestDataCallback<DynamicListP> requestdatacallback);

    void startOnlineMatching(RequestDataCallback<OnlineMatching> requestdatacallback);

    void deleteComment(String id, RequestDataCallback<BaseProtocol> requestdatacallback);

    void sendGreet(String s, String s1, int i, RequestDataCallback<BaseProtocol> requestdatacallback);

    /**
     * Returns the User directly, with no callback, like getCachedAlbumList.
     */
    User loadCachedUser();

    void getUserGuardList(String s, GuardListP guardlistp, RequestDataCallback<GuardListP> requestdatacallback);

    void getAirDropList(String s, String s1, String s2, RequestDataCallback<AirDropListP> requestdatacallback);

    void getPellaTixList(PellaTixListP fastwordlistp, RequestDataCallback<PellaTixListP> requestdatacallback);

    void removeGuard(int i, String s, int j, RequestDataCallback<GuardRemove> requestdatacallback);

    void getComment(String id, RequestDataCallback<DynamicComment> requestdatacallback);

    void getIdCard(RequestDataCallback<UploadIdCard> requestdatacallback);

    /**
     * Pairs an int with the UserListP held so far, and the callback answers a UserListP;
     * getFollowingList, getFollowerList, getVisitorList, getFriendList and getBlackList take the
     * list without the int.
     */
    void getUserListByType(int i, UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback);

    void getWornMedals(String s, MedalsListP medalslistp, RequestDataCallback<MedalsListP> requestdatacallback);

    void setGreetMode(int i, RequestDataCallback<GeneralResultP> requestdatacallback);

    void getIdCardStatus(RequestDataCallback<UploadIdCard> requestdatacallback);


    /**
     * Deletes the quick word (pellatix) with the id.
     */
    void getOnlineCount(int wordId, RequestDataCallback<BaseProtocol> requestdatacallback);

    /**
     * The page argument is the PellaTixListP held so far, the same type the callback answers.
     */
    void updatePellaTixList(PellaTixListP page, RequestDataCallback<PellaTixListP> requestdatacallback);

    /**
     * The user's dynamics status (whether their feed is forbidden), as a Dynamic with status.
     */
    void getDynamicRecommend(int userId, RequestDataCallback<Dynamic> requestdatacallback);

    /**
     * Sets the user's dynamics status (forbidden or allowed).
     */
    void getDynamicByPage(int userId, int status, RequestDataCallback<Dynamic> requestdatacallback);

    /**
     * Sets the remark name shown for the user.
     */
    void sendCode(String userId, String remark, RequestDataCallback<BaseProtocol> requestdatacallback);

    /**
     * Unfollows the user (chat pages, profile).
     */
    void getBannerList(int userId, RequestDataCallback<BaseProtocol> requestdatacallback);

    /**
     * Blocks the user.
     */
    void getLoveRankList(int userId, RequestDataCallback<GeneralResultP> requestdatacallback);

    /**
     * Unblocks the user.
     */
    void updateStatus(int userId, RequestDataCallback<GeneralResultP> requestdatacallback);

    /**
     * Follows the user from the named page ("chat" ...), answering the updated user.
     */
    void followUser(String userId, String from, RequestDataCallback<User> requestdatacallback);
}
