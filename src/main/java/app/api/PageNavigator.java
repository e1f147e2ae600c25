package app.api;

import android.app.Activity;
import android.app.Notification;
import android.text.TextUtils;

import app.base.view.CameraControl;
import app.event.DynamicListener;
import app.user.profile.AlbumListForm;

import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.form.TakePhotoForm;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's function router (AppConfig.appFunctionRouter, a FunctionRouterImpl): the system
 * functions plus the pages and flows that screens open through the app controller.
 */
public interface PageNavigator extends SystemApi {

    void needLogin(String sid, String extend);

    /**
     * Opens the configured main page.
     */
    void openMain(boolean fromLogin, String url, String tab, Form form);

    /**
     * Opens a protocol url (url://, app://, http ...).
     */
    void openUrl(String url);

    /**
     * Home url handed over by the launcher, opened once main is up.
     */
    void setHomeUrl(String url);

    /**
     * Opens a url in the app's web page; isKiwiWeb picks the app's own web screen.
     */
    void openUrl(String url, boolean isKiwiWeb);

    void toLogin();

    /**
     * Opens an agreement page: 1 the user agreement, 2 the privacy policy.
     */
    void openProtocol(int type);

    /**
     * The cached page templates; null when none are stored yet.
     */
    Object getCache();

    /**
     * Loads the page templates from the cache, answering whether they are usable.
     */
    void loadFromCache(boolean first, RequestDataCallback<Boolean> callback);

    /**
     * Opens a user's profile page.
     */
    void openUserDetail(int userId);

    /**
     * Same as openUserDetail: a user list item asks for the user's page.
     */
    void requestUrl(int userId);

    /**
     * Opens the chat with the user of the form.
     */
    void sendUserForm(UserForm form);

    /**
     * Opens the recharge the server offered (web dialog, diamond dialog or page).
     */
    void openRecharge(Recharge recharge);

    void openQuickReply(String text);

    void openWeb(String url);

    void openWeb(String url, boolean isKiwiWeb);

    void openLink(String url);

    /**
     * Turns teenager mode off: the stored password of the current user is cleared.
     */
    void clearPassword();

    /**
     * Whether videos may play now (not while the user is in a call or a voice room).
     */
    boolean isPlayEnabled();

    boolean isEnabled();

    /**
     * Keeps a notification the app posted (the launcher badge counts them).
     */
    void addNotification(Notification notification);

    /**
     * Each BaseActivity reports it was created and destroyed.
     */
    void onActivityCreate();

    void onActivityDestroy();

    /**
     * Asks the server for the unread counts again (each screen on resume).
     */
    void refreshUnreadCount(String from);

    boolean isAuthBlockDistrict();

    void openVideo(VideoForm form);

    /**
     * Opens the page of a dynamic's topic.
     */
    void openTopic(TopicSquare talk);

    /**
     * Opens the user page of the form's user.
     */
    void openUserProfile(UserForm form);

    /**
     * Opens a dynamic's pictures full screen.
     */
    void openAlbum(AlbumListForm form);

    default void showAlbumPreview(AlbumListForm form) { openAlbum(form); }

    void openCreateDynamic();

    /**
     * Opens a dynamic's detail page (form: the author's userid and the dynamicid).
     */
    void openDynamicDetail(UserForm form);

    /**
     * Places a call to the user (action: audio or video).
     */
    void call(User person, String action);

    void call(User person, String action, String roomId);

    /**
     * Answers or places the call of a dialog the server pushed.
     */
    void call(AgoraDialog dialog);

    /**
     * Tells the server the app went to the background; the callback may be null.
     */
    void notifyBackground(RequestDataCallback<GeneralResultP> callback);

    /**
     * Reloads the current page's data (the network came back).
     */
    void refresh();

    /**
     * Opens the chat with the user.
     */
    void openChat(int userId);

    void openCallRecords();

    void openAboutMe();

    void openPermissionManager();

    void bindMobile();

    void cancelAccount();

    void callPhone(String phone);

    void showTipPopup(TipPopup data);

    void showReportUser(int userId);

    void openUserProfile(int userId);

    void openClientUrl(String url);

    void openPage(String url);

    void handleUrl(String url);

    /**
     * Opens the user page of the form's user.
     */
    void openUser(UserForm form);

    void openUserForm(UserForm form);

    void enterLiveRoom(LiveRoomP room);

    void openRoomBackground(FamilyLantaRenP room);

    /**
     * Opens a screen shown as a dialog (an activity with a dialog theme).
     */
    void showDialog(Class<? extends Activity> dialogActivity);

    /**
     * The user joined the family: its chat opens.
     */
    void onFamilyJoined(Family family);

    void report(int userId);

    PageNavigator getUrlHandler();

    /**
     * Opens the camera page that takes a verification photo (the result arrives as request 36).
     */
    void openTakePhoto(TakePhotoForm form);

    /**
     * True when the router handles the web page's url itself (tel:, pay, app links ...) instead
     * of the web view.
     */
    boolean interceptUrl(String url);

    /**
     * A web page finished loading the url.
     */
    void onUrlLoaded(String url);

    void showRecharge(Recharge data);

    void showLivingCertifResult(RealPersonAuth auth);

    /**
     * Opens the phone login.
     */
    void openPhoneLogin();

    /**
     * Opens the complete-your-profile screen.
     */
    void openCompleteProfile();

    /**
     * Shows the red packet (send or open) when the screen on top can.
     */
    void onRedPacket(RedPacket packet);

    /**
     * Shares the room to friends (the share picker).
     */
    void shareRoom(ShareParam param);

    /**
     * The share sheet (WeChat, moments, QQ, friends) of the param's type and id.
     */
    void showShareSheet(ShareParam param);

    /**
     * The red packet gift: sending it goes through the red packet page.
     */
    default void sendRedPacket(RedPacket packet) { onRedPacket(packet); }

    /**
     * Records a user action (category, event) with the server's event log.
     */
    void trackEvent(String category, String event);

    /**
     * Opens the group's members.
     */
    void showGroupChat(GroupChat chat);

    /**
     * Enters the group's chat.
     */
    void showGroupChatInfo(GroupChat chat);

    /**
     * Plays the ring (accost) animation of a received or sent ring gift.
     */
    void showRing(Ring ring, boolean isGet);

    /**
     * Opens the report page for the form's user (from "report_user", the reported chats in the
     * form's map).
     */
    void showUserEdit(UserForm form);

    /**
     * The user logged out on the server: the local login state goes and the login page opens.
     */
    void afterLogout();

    /**
     * A listener that takes the next dynamic events (links, pushed updates) before the router.
     */
    void setDynamicListener(DynamicListener listener);

    // The router's pages under the router's own names (WebLoginActivityBase / ChatNavigator).

    /** 我的设置 (the user's settings menu). */
    void showEmpty();

    /** The voice tag recorder (AudioTagActivityCMM, result 16). */
    void showIdle();

    /** The real-person certification (LivingCertifActivityCMM). */
    void showEmptyView();

    void showCommonWords();

    /** The monologue editor with its text (MonologueActivityCMM, result 16). */
    void showSnack(String hint);

    /** The profile editor (EditInfoActivityCMM, result 26). */
    void showLoading();

    /** A family's detail page (FamilyDetailActivityCMM) by its id. */
    void showTitle(String familyId);

    /** The user's gift wall (KiwiGiftWallActivity). */
    void showUserProfile(User user);

    /** The medal wall (MedalActivity). */
    void showUserReset(UserForm form);

    /** The rating page of a finished call (AnchorEvaluateActivityCMM). */
    void showQrCode(String callId);

    /** The room management sheet with the user (LantaRenManageActivityDialog). */
    void showFollowUser(User user);

    /** The chat's menu page (CMMChatMenuActivity) for the user. */
    void showUserChat(User user);

    /** The audit (review) build: calls are voice only and gifts are hidden. */
    boolean isAuditMode();

    /** The dynamic notifications page (DynamicNotifyActivityCMM). */
    void showGiftPanel();

    /** The family's management page (FamilyManagementActivityCMM). */
    void showFamilyInfo(Family family);

    /** The family announcement editor (FamilyUpdateActivityCMM) for the request code. */
    void showFamilyLevel(Family family, int requestCode);

    /** The main screen on the tab. */
    void showMain(String tab);

    /** The family's members (FamilyMembersActivityCMM). */
    void showFamilyMembers(Family family);

    /** Prepares the family's voice room and opens its create page. */
    void createLantaRen(String familyId);

    /** The relationship page (friends, follows, fans: RelationshipActivityCMM). */
    void showWebPage(String title);

    /** The chat list sheet over the screen on top; false when it can't show. */
    boolean showChatListDialog();

    /** The create-dynamic page (CreateDynamicActivityCMM) with the form's topic. */
    void showUserForm(UserForm form);

    /** The topic square (CmmTopicSquareListActivity). */
    void showEmoticons();

    /** The create-family page (CreateFamilyActivityCMM). */
    void showPermissionTip();

    // The same pages under the names the screens call.

    default void openProfile(int userId) {
        openUserDetail(userId);
    }

    default void toUserDetail(int userId) {
        openUserDetail(userId);
    }

    default void showMoreDialog(Family family) {
        showFamilyInfo(family);
    }

    default void openEditDescription(Family family, int requestCode) {
        showFamilyLevel(family, requestCode);
    }

    default void navigateTo(String tab) {
        showMain(tab);
    }

    default void openLantaRen(Family family) {
        showFamilyMembers(family);
    }

    default void openFamilyChat(Family family) {
        onFamilyJoined(family);
    }

    default void openFamily(Family family) {
        onFamilyJoined(family);
    }

    default void openCreateFamily() {
        showPermissionTip();
    }

    default void share(ShareParam param) {
        shareRoom(param);
    }

    default void openWebView(String url, boolean isKiwiWeb) {
        openWeb(url, isKiwiWeb);
    }

    default void openContacts() {
        showWebPage(null);
    }

    default void openTopicList() {
        showEmoticons();
    }

    default void openFeedDetail(String feedId) {
        UserForm form = new UserForm();
        form.dynamicid = feedId;
        openDynamicDetail(form);
    }

    default void playVideo(VideoForm form) {
        openVideo(form);
    }

    default void toPublishDynamic(UserForm form) {
        showUserForm(form);
    }

    default void reportUser(UserForm form) {
        showUserEdit(form);
    }

    /** A group gift: its animation plays app-wide. */
    default void addGiftMessage(Gift gift) {
        showRoomGiftAnimation(gift);
    }

    /** A group red packet: the red packet layer shows it. */
    default void addRedPacketMessage(RedPacket packet) {
        onRedPacket(packet);
    }

    /** The group chat the group pages are about. */
    default void setGroupChat(GroupChat groupChat) {
        ApiProvider.getPrimaryApi().putExtra("groupChat", groupChat);
    }

    /** A value a page kept for the next one (clear: take it out). */
    default <T> T getParam(String key, boolean clear) {
        return ApiProvider.getPrimaryApi().getExtra(key, clear);
    }

    // A user list a list page hands to the user page (UserTransitionActivityCMM): kept in the
    // app's extras under a key (the page reads it back under the key saved as "user_list_key").

    /** The user page that swipes through a kept user list (UserTransitionActivityCMM). */
    void showWelcome();

    default boolean hasCache(String key) {
        return ApiProvider.getPrimaryApi().getExtra(key, false) != null;
    }

    default UserListP getCachedUserList(String key) {
        return ApiProvider.getPrimaryApi().getExtra(key, false);
    }

    default void putCache(String key, Object value) {
        ApiProvider.getPrimaryApi().putExtra(key, value);
    }

    default void removeCache(String key) {
        ApiProvider.getPrimaryApi().getExtra(key, true);
    }

    default void openUserListPage() {
        showWelcome();
    }

    /** The family's applications to review (FamilyApplyActivityCMM). */
    void showBanner(String familyId);

    /** The family's blacklist (FamilyBlackActivityCMM). */
    void showHint(String familyId);

    /** The family's join condition page (FamilyJoinConditionActivityCMM). */
    void showFamilyInvite(Family family);

    default void toFamilyReview(String familyId) {
        showBanner(familyId);
    }

    default void toFamilyBlackList(String familyId) {
        showHint(familyId);
    }

    default void toFamilyJoinCondition(Family family) {
        showFamilyInvite(family);
    }

    default void toFamilyUpdate(Family family, int requestCode) {
        showFamilyLevel(family, requestCode);
    }

    /** The members page with the family's action set (transfer: pick the new patriarch). */
    default void toFamilyTransfer(Family family) {
        showFamilyMembers(family);
    }

    default void toReport(UserForm form) {
        showUserEdit(form);
    }

    default void toMain(String tab) {
        showMain(tab);
    }

    /** The cover video page (CoverVideoActivityCMM). */
    void showErrorPage();

    /** A chat's unread messages were read here: the app's unread counts are asked for again. */
    default void clearUnread(int userId) {
        refreshUnreadCount("chat");
    }

    /** A family's detail (entered with the red packet id or password it was shared with). */
    void showMemberCount(int familyId, String redPackId);

    default void openFamily(int familyId, String password) {
        showMemberCount(familyId, password);
    }

    default void openMain(String tab) {
        showMain(tab);
    }

    /** A recharge the server gave as a page url. */
    default void openRecharge(String rechargeUrl) {
        openUrl(rechargeUrl);
    }

    default <T> T getTempData(String key, boolean clear) {
        return ApiProvider.getPrimaryApi().getExtra(key, clear);
    }

    /** Enters the voice room of the family. */
    void enterLantaRen(int familyId);

    /** A dynamic a list kept under its key (the current user's id and the dynamic's id). */
    default Dynamic getCachedDynamic(String key) {
        return ApiProvider.getPrimaryApi().getExtra(key, false);
    }

    default PageNavigator getUrlRouter() {
        return getUrlHandler();
    }

    default void openUserDetail(UserForm form) {
        openUserProfile(form);
    }

    default void showUserDetail(int userId) {
        openUserDetail(userId);
    }

    /** The call dialog closed: the pages it held back no longer go to its listener. */
    default void onDialogDismissed() {
        setDynamicListener(null);
    }

    /** The server confirmed the logout. */
    default void onLogout() {
        afterLogout();
    }


    default void openMoreMenu() {
        showEmpty();
    }

    default void openSettings() {
        showEmpty();
    }

    default void openVoiceRecord() {
        showIdle();
    }

    default void openAuthentication() {
        showEmptyView();
    }

    default void openRealPersonAuth() {
        showEmptyView();
    }

    default void openCommonWords() {
        showCommonWords();
    }

    default void editMonologue(String monologue) {
        showSnack(monologue);
    }

    default void openEditProfile() {
        showLoading();
    }

    default void openFamily(String familyId) {
        showTitle(familyId);
    }

    default void openGiftWall(User user) {
        showUserProfile(user);
    }

    default void openMedalWall(UserForm form) {
        showUserReset(form);
    }

    default void openLiveRoom(LiveRoomP room) {
        enterLiveRoom(room);
    }

    default void openUserProfile(User user) {
        openUserDetail(user.getId());
    }

    default void openRoomManage(User user) {
        showFollowUser(user);
    }

    /** The room's information page: its background and decoration settings. */
    default void openRoomInfo(FamilyLantaRenP room) {
        openRoomBackground(room);
    }

    default void openPrivateChat(UserForm form) {
        sendUserForm(form);
    }

    default void showRedPacket(RedPacket packet) {
        onRedPacket(packet);
    }

    /** The answer of an ability the server refused (e.g. secretly_see) is shown as a toast. */
    default void showSecretlySee(String message) {
        showToast(message);
    }

    /** The voice room page closed: its gift animations stop. */
    default void onLantaRenDestroy() {
        clearGiftAnimations();
    }

    /** The family chat page closed: its gift animations stop. */
    default void clearFamilyChat() {
        clearGiftAnimations();
    }

    /**
     * The chat input asks for a separate input page; the app has none (the input stays on the
     * chat page), so nothing opens.
     */
    default void openInputPage() {
    }

    default void openCallComment(String callId) {
        showQrCode(callId);
    }

    default boolean isAudioOnly() {
        return isAuditMode();
    }

    /** The video call's beauty video sources are not set up here. */
    default boolean isHxEnabled() {
        return false;
    }

    /** A call does not shrink to a floating window: on return it restarts its camera. */
    default boolean isFloatEnabled() {
        return false;
    }

    /** The call dialog stays up when another screen comes on top. */
    default boolean isAvailable() {
        return true;
    }

    /** A page is done with the router: the listener it set goes. */
    default void release() {
        setDynamicListener(null);
    }

    default void setListener(DynamicListener listener) {
        setDynamicListener(listener);
    }

    /**
     * Something app-wide shows ("visible") or hides ("gone") while the user sits on a mic seat;
     * nothing app-wide reacts here.
     */
    default void setVisibility(String visibility) {
    }

    /**
     * Plays a voice room's gift animation over the screen on top.
     */
    void showRoomGiftAnimation(Gift gift);

    /**
     * Drops the gift animations playing or waiting (the room screen is left).
     */
    void clearGiftAnimations();

    /**
     * The voice room the user is in ("" or null: none).
     */
    String getRoomId();

    void setRoomId(String id);

    /**
     * The voice room closed or the user left it: it is no longer the room the user is in.
     */
    default void closeRoom(String roomId) {
        if (TextUtils.equals(roomId, getRoomId())) {
            setRoomId("");
        }
    }

    /**
     * The beauty camera that video calls preview through; null while no beauty camera is set up
     * (callers then use the plain camera).
     */
    default CameraControl getCameraControl() {
        return null;
    }

    /**
     * Opens the online customer service (from: the page asking, 2 real-name auth).
     */
    default void openService(int from) {
        openUrl("url://m/customer_messages/index?from=" + from);
    }

    /**
     * Asks the pay url for the order a pay channel (alipay_sdk ...) then pays.
     */
    default void fetchGeneralResult(String payUrl, RequestDataCallback<PaymentsP> callback) {
        HTTPCaller.Instance().get(PaymentsP.class, RuntimeData.getInstance().getURL(payUrl), callback);
    }

    /**
     * Tells the server how a pay channel's payment ended (its status and error); the callback
     * may be null.
     */
    default void report(String payType, String paymentId, String status, String error,
                        RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("pay_type", payType));
        params.add(new NameValuePair("payment_id", paymentId));
        params.add(new NameValuePair("status", status));
        params.add(new NameValuePair("error", error));
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/payments/report"),
                params, callback);
    }
}
