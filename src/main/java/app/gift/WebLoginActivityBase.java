/*
 * Sits between the function router it extends and a concrete subclass: it turns PageNavigator and
 * system requests into calls on abstract show and open hooks that the subclass fills in. It
 * answers some requests itself with HTTP calls, stored preferences or system services. App
 * addresses reach openAppPage, which cuts off the query, matches the path against BaseConst
 * constants and calls the matching hook with query parameters. An unmatched path falls back to
 * openUrl in openPage, or to the parent's handling in handleAppUrl. Its methods share some mutable
 * state: the pending home URL, the posted-notification list that also numbers new notifications,
 * the live screen count and the last unread status.
 */
package app.gift;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.alipay.AlipayManager;
import com.draviria.callrecord.CallRecordActivity;
import app.api.ApiFactory;
import app.api.ApiProvider;
import app.api.AppView;
import app.api.PageNavigator;
import app.api.PrimaryApi;
import app.base.presenter.BasePresenter;
import app.base.view.BaseView;
import app.event.DynamicListener;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.util.BaseConst;
import com.bravatro.assemble.activity.MainActivity;
import com.app.util.FileUtil;
import com.app.util.SPManager;
import com.app.model.form.PayForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import prompt.ToastManager;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.route.RouteCallback;
import app.user.profile.AlbumListForm;
import app.user.profile.UserProfile;
import app.user.profile.UserQueryForm;
import callback.DownloadCallback;
import com.alibaba.fastjson.JSONObject;
import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AdBean;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.app.model.protocol.bean.MedalWS;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.form.AuthInfoForm;
import com.app.model.protocol.form.TakePhotoForm;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app router's middle layer: the page helpers that the navigation hooks use, the hooks
 * themselves (app.room.event.RoomEventHandler and app.chat.ChatNavigator give each its screen,
 * dialog or request), and the PageNavigator pages opened by the launcher and the screens.
 */
public abstract class WebLoginActivityBase extends FunctionRouterImpl implements AppView {

    /**
     * Set while a call waits on a dynamic event (a plugin update tip); the event is offered to
     * it first.
     */
    public DynamicListener dynamicListener = null;

    /**
     * Where the logged-in user is kept (the room handlers read the user's effect settings).
     */
    public final BaseRuntimeData userManager = BaseRuntimeData.getInstance();

    /**
     * The router's own presenter: it has no view and serves only the shared result checks.
     */
    public final BasePresenter presenter = new BasePresenter() {
        @Override
        public BaseView getIView() {
            return null;
        }
    };

    /**
     * The pending home URL, empty when none waits; openMain and setHomeUrl fill it and takeHomeUrl
     * empties it, so each URL is handed out once.
     */
    public String homeUrl = "";

    public void setDynamicListener(DynamicListener listener) {
        this.dynamicListener = listener;
    }

    public DynamicListener getDynamicListener() {
        return dynamicListener;
    }

    /**
     * Values handed between pages outside the intent.
     */
    public PrimaryApi getRequestHolder() {
        // The holder is the shared primary API from ApiProvider; the router keeps no copy of its
        // own.
        return ApiProvider.getPrimaryApi();
    }

    /**
     * The audit (review) build: the client config the launcher cached says so.
     */
    public boolean isAuditMode() {
        // A config that is missing from the cache reads as a normal build, not an audit one.
        ClientConfigP config = ApiProvider.getPrimaryApi().readValue("auth_version", false);
        return config != null && config.isIs_auth_version();
    }

    /**
     * Dynamics are hidden exactly when isAuditMode is true, so both follow the same cached config
     * value.
     */
    public boolean canShowDynamic() {
        return !isAuditMode();
    }

    /**
     * The goTo helpers are plain names for the parent router's open calls; the ForResult variants
     * pass the caller's request code along unchanged.
     */
    public void goTo(Class<? extends Activity> activity) {
        openActivityNoForm(activity);
    }

    public void goToForResult(Class<? extends Activity> activity, int requestCode) {
        openActivity(activity, requestCode);
    }

    public void goToWithParam(Class<? extends Activity> activity, String param) {
        openActivityWithParam(activity, param);
    }

    public void goToWithParamForResult(Class<? extends Activity> activity, String param, int requestCode) {
        openActivityWithData(activity, param, requestCode);
    }

    public void goToWithForm(Class<? extends Activity> activity, Form form) {
        openPage(activity, form);
    }

    public void goToWithFormForResult(Class<? extends Activity> activity, Form form, int requestCode) {
        openForResult(activity, form, requestCode);
    }

    /**
     * The int is a set of FLAG_ACTIVITY_* flags for the new page.
     */
    public void goToWithFlags(Class<? extends Activity> activity, int flags) {
        openActivityWithCode(activity, flags);
    }

    public void goToWithOption(Class<? extends Activity> activity, boolean autoTail) {
        openActivityWithOption(activity, autoTail);
    }

    public void openWeb(Class<? extends Activity> activity, String url, boolean autoTail) {
        openWebPage(activity, url, autoTail);
    }

    /**
     * Account deletion: the server cancels the account, then the app logs out.
     */
    public void deleteAccount(String userId) {
        // A null reply does nothing. Otherwise the server's reason is always shown, and only a
        // successful cancel goes on to log out with the current session id.
        ApiFactory.getAccountApi().deleteAccount(userId, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (user == null) {
                    return;
                }
                showToast(user.getError_reason());
                if (user.isSuccess()) {
                    // The two-argument logout in this class drops both the session id and the
                    // message and calls the parent's no-argument logout, unless a subclass
                    // overrides it.
                    logout(RuntimeData.getInstance().getSid(), user.getError_reason());
                }
            }
        });
    }

    /**
     * After logout the login page opens as the root of a new task.
     */
    public void afterLogout() {
        // toLogin is routed to the subclass's showOffline hook, so that hook decides how the login
        // page opens.
        toLogin();
    }

    // PageNavigator

    @Override
    public void openMain(boolean fromLogin, String url, String tab, Form form) {
        // A null url leaves a URL stored earlier by setHomeUrl in place, while an empty string
        // replaces it and so clears it.
        if (url != null) {
            homeUrl = url;
        }
        showMain(tab);
    }

    @Override
    public void openUrl(String url) {
        // Casting null to String picks the parent's openUrl(String, String) overload rather than
        // the abstract openUrl(String, boolean).
        openUrl(url, (String) null);
    }

    /**
     * Kept until main is up; main opens it once (takeHomeUrl).
     */
    @Override
    public void setHomeUrl(String url) {
        homeUrl = url;
    }

    public String takeHomeUrl() {
        // Read and clear: a second call before another set returns an empty string, which is how
        // main opens the URL only once.
        String url = homeUrl;
        homeUrl = "";
        return url;
    }

    @Override
    public void toLogin() {
        showOffline();
    }

    @Override
    public Object getCache() {
        return getSocialLogin();
    }

    @Override
    public void loadFromCache(boolean first, RequestDataCallback<Boolean> callback) {
        // The first flag and the callback go straight to the parent's setPrivacy unchanged.
        setPrivacy(first, callback);
    }

    // Navigation hooks

    public abstract void call(AgoraDialog dialog);

    /**
     * The abstract hooks from here on are where a subclass turns each request into its screen,
     * dialog or request; the concrete methods in this class only choose which hook to call.
     */
    public abstract void call(AgoraDialog dialog, boolean isToApplet);

    public abstract void call(final User person, final String action, final String roomId);

    public abstract boolean canShowRedPacket(RedPacket packetModel);

    public abstract void checkAppUpdate();

    public abstract void clearGiftAnimations();

    public abstract void createLantaRen(final String roomId);

    public void dismissDialogs() {
    }

    public abstract void dismissThrowBallDialog();

    public abstract void downloadSkin(final String skin, final DownloadCallback callback);

    public abstract void enterLantaRen(int familyId);

    public abstract void enterRoom(String roomId, String pwd);

    public abstract Dynamic getDynamic(String userId);

    public abstract String getRoomId();

    public abstract UserListP getUserList(String userId);

    public abstract Map<String, Dynamic> getUserMap();

    public abstract View getWebView();

    /**
     * Reports every route as not handled unless a subclass overrides this method.
     */
    public boolean handleRoute(String tab, String msg, RouteCallback callback) {
        return false;
    }

    public abstract boolean hasUserList(String userId);

    public abstract void initAds();

    public abstract boolean isFamilyAllowed();

    public abstract boolean isInWebActivity();

    public abstract void loadClientThemes(RequestDataCallback<ClientThemesP> responseDataCallback);

    public abstract void loadProtocolUrls(RequestDataCallback<ProtocolUrlListP> callBack);

    public void logout(String sid, String message) {
        logout();
    }

    public abstract void onAdUrlLoaded();

    public abstract void onKickedOff();

    public void onLevelUpgrade(InterAction interAction) {
    }

    public abstract void onMedalFailed(MedalWS failedAcquired);

    public void onMedalUpgrade(MedalWS event) {
    }

    public abstract void onRedPacket(final RedPacket packet);

    public abstract void onTipPopupReceived(TipPopup data);

    public abstract void putDynamic(String userId, Dynamic dy);

    public abstract void putUserList(String userId, UserListP userList);

    public void refresh() {
    }

    public abstract void refreshConfig();

    public abstract void refreshUserInfo();

    public abstract void removeUserList(String userId);

    public abstract void resumeCallDialog();

    public abstract void setRoomId(String id);

    public abstract void share(ShareB himChat);

    public abstract void shareRoom(ShareParam param);

    public abstract void showAboutPage();

    public abstract void showAccountSetting();

    public abstract void showAd(@Nullable AdBean data);

    public abstract void showAnnouncement();

    public abstract void showAuctionHistory();

    public abstract void showAuthForm(AuthInfoForm form);

    public abstract void showAuthResult(AuthInfoForm form);

    public abstract void showBanner(String familyId);

    public abstract void showBottomSheet();

    public abstract boolean showChatListDialog();

    public abstract void showChatTip(Notify notify);

    public abstract void showCommonWords();

    public abstract void showCreateDynamic();

    public abstract void showDialogClose();

    public abstract void showDialogTwoLines(String cancel, String confirm, int userId);

    public abstract void showEmoticons();

    public abstract void showEmpty();

    public abstract void showEmptyView();

    public abstract void showErrorPage();

    public abstract void showFamilyDetail(final Family form);

    public abstract void showFamilyInfo(Family form);

    public abstract void showFamilyInvite(Family form);

    public abstract void showFamilyLevel(Family chatFamily, int levelTips);

    public abstract void showFamilyMembers(Family form);

    public abstract void showFamilyRoom(FamilyLantaRenP form);

    public abstract void showFollowList();

    public abstract void showFollowUser(User form);

    public abstract void showForm(Form form);

    public abstract void showGiftAnimation(Gift gift);

    public abstract void showGiftPanel();

    public abstract void showGrabBall(InterAction event);

    public abstract void showGroupChat(GroupChat chat);

    public abstract void showGroupChatInfo(GroupChat chat);

    public abstract void showGuard();

    public abstract void showGuide();

    public abstract void showHint(String titleName);

    public abstract void showHome();

    public abstract void showIdle();

    public abstract void showInputHint(String titleName);

    public abstract void showInterAction(InterAction interAction);

    public abstract void showInvitationJoinFamily(Family family);

    public abstract void showKeyboard();

    public abstract void showKickMenu();

    public abstract void showLantaRenFinish(String roomId);

    public abstract void showLeaveConfirm();

    public abstract void showLikeDynamicRemind();

    public abstract void showLiveRoom(LiveRoomP room);

    public abstract void showLivingCertifResult(RealPersonAuth auth);

    public abstract void showLoadMore();

    public abstract void showLoading();

    public abstract void showLogOutDialog(User user);

    public abstract void showLogoutConfirm(InterAction interAction);

    public abstract void showLottery();

    public abstract void showMain(String tab);

    public abstract void showMedalUpgrade(MedalWS medalWS);

    public abstract void showMemberCount(final int familyId, final String redPackId);

    public abstract void showMessage(String msg);

    public abstract void showMessageBadge(int userid);

    public abstract void showMicMenu();

    public abstract void showMicrophonePrompt();

    public abstract void showMyGift();

    public abstract void showNoNetwork();

    public abstract void showOffline();

    public abstract void showOnlineList();

    public abstract void showOpenDisturb(InterAction event);

    public abstract void showOpenDisturbDialog(InterAction interAction);

    public abstract void showP2pVideo();

    public abstract void showPasswordDialog();

    public abstract void showPayPage();

    public abstract void showPayResult(AlbumListForm data);

    public abstract void showPayment(UserQueryForm form);

    public abstract void showPermissionTip();

    public abstract void showPhotoForm(TakePhotoForm form);

    public abstract void showPolicy();

    public abstract void showQrCode(String code);

    public abstract void showQuickReply(String text);

    public abstract void showRank(int uid);

    public abstract void showRecharge(Recharge data);

    public abstract void showRedPacket();

    public abstract void showRedPacketRain(InterAction action);

    public abstract void showRedirect(int liveType, String roomJson);

    public abstract void showReportUser(int userId);

    public abstract void showRing(final Ring ring, final boolean isGet);

    public abstract void showRoomBase(LantaRenBaseP room);

    public abstract void showRoomGiftAnimation(final Gift gift);

    public abstract void showSearchResult(String tab);

    public abstract void showSeatMenu();

    public abstract void showSeatState(int seatId);

    public abstract void showShareSheet(final ShareParam form);

    public abstract void showShareToast();

    public abstract void showSignIn(InterAction event);

    public abstract void showSnack(String hint);

    public abstract void showSplash();

    public abstract void showSubtitle(String tab);

    public abstract void showTabs();

    public abstract void showTelriNex(String text);

    public abstract void showThrowBall(ThrowBallDialogInfo info);

    public abstract void showTipPopup(TipPopup data);

    public abstract void showTitle(String title);

    public abstract void showTodayFate(InterAction interAction);

    public abstract void showTopic(final TopicSquare form);

    public abstract void showUserCard(User form);

    public abstract void showUserChat(User form);

    public abstract void showUserCheck(UserForm form);

    public abstract void showUserEdit(UserForm form);

    public abstract void showUserForm(UserForm form);

    public abstract void showUserLoading();

    public abstract void showUserOptions(@NonNull UserOptionP options, @NonNull String type);

    public abstract void showUserProfile(User user);

    public abstract void showUserReset(UserForm form);

    public abstract void showUserSave(UserForm form);

    public abstract void showUserVerify(UserForm form);

    public abstract void showVideoForm(final VideoForm form);

    public abstract void showVideoGoddess();

    public abstract void showVipPage();

    public abstract void showWebPage(String title);

    public abstract void showWelcome();

    public abstract void openUrl(String url, boolean isKiwiWeb);
    public abstract void call(User person, String action);
    public abstract void call(@NonNull final UserProfile userProfile);

    /**
     * Alipay orders go through the app's Alipay manager.
     */
    @Override
    public boolean payWithAlipaySdk(PayForm form) {
        // The Alipay manager's boolean is returned as this method's result unchanged.
        return AlipayManager.getInstance().pay(form);
    }

    /**
     * No WeChat pay SDK is linked: the order is left unpaid and the user told so.
     */
    @Override
    public boolean payWithWeixinSdk(PayForm form) {
        // False tells the caller that the SDK took no order.
        showToast("暂不支持微信支付");
        return false;
    }

    /**
     * "api://path?query" asks the server at that path; its answer is shown as a toast.
     */
    @Override
    public boolean openApi(String url) {
        String path = url.substring("api://".length());
        HTTPCaller.Instance().get(GeneralResultP.class, RuntimeData.getInstance().getURL(path), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                // A null reply, or one with an empty reason, shows nothing.
                if (result != null && !TextUtils.isEmpty(result.getError_reason())) {
                    showToast(result.getError_reason());
                }
            }
        });
        // Returns true as soon as the request is queued; the later answer cannot change the
        // result.
        return true;
    }

    /**
     * "popup://path" opens the server page at that path as a web page.
     */
    @Override
    public boolean openPopup(String url) {
        openUrl("url://" + url.substring("popup://".length()), true);
        return true;
    }

    /**
     * An apk link opens in the system browser, which downloads it.
     */
    @Override
    public void downloadApk(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets the view intent start even when the starting context is not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    @Override
    public void showToast(String text) {
        // Toasts use the context that RuntimeData holds, so no screen is needed to show one.
        ToastManager.getInstance().show(RuntimeData.getInstance().getContext(), text);
    }

    @Override
    public void openUserDetail(int userId) {
        // requestUrl, openUserProfile(int) and the users-profile app address all land here, so
        // showMessageBadge is the single hook through which a user's page opens.
        showMessageBadge(userId);
    }

    @Override
    public void requestUrl(int userId) {
        openUserDetail(userId);
    }

    @Override
    public void sendUserForm(UserForm form) {
        showUserVerify(form);
    }

    @Override
    public void openRecharge(Recharge recharge) {
        showRecharge(recharge);
    }

    @Override
    public void openQuickReply(String text) {
        showQuickReply(text);
    }

    @Override
    public void openWeb(String url) {
        // openWeb(String), openLink, openClientUrl and handleUrl all pass into openUrl(String),
        // and from there into the parent's two-argument openUrl with a null second argument.
        openUrl(url);
    }

    @Override
    public void openWeb(String url, boolean isKiwiWeb) {
        openUrl(url, isKiwiWeb);
    }

    @Override
    public void openLink(String url) {
        openUrl(url);
    }

    @Override
    public void clearPassword() {
        // With no logged-in user, nothing is written.
        User user = ApiFactory.getAccountApi().getCurrentUser();
        if (user != null) {
            // The key is the user id followed by BaseConst.TEENAGES_PWD_KEY, so each account has
            // its own entry; it is overwritten with an empty string rather than removed.
            SPManager.getInstance().putString(user.getId() + BaseConst.TEENAGES_PWD_KEY, "");
        }
    }

    @Override
    public boolean isPlayEnabled() {
        // Playback is enabled exactly when the primary API does not report it blocked, and
        // isEnabled gives the same answer.
        return !ApiProvider.getPrimaryApi().isPlaybackBlocked();
    }

    @Override
    public boolean isEnabled() {
        return isPlayEnabled();
    }

    /**
     * The notifications the app has posted since start.
     */
    public final List<Notification> notifications = new ArrayList<>();

    @Override
    public void addNotification(Notification notification) {
        notifications.add(notification);
    }

    /**
     * The app's screens alive now, and the last unread status the server answered.
     */
    public int activityCount = 0;
    /**
     * Replaced only by a reply that reports no error, so a failed refresh keeps the previous
     * status; it is null until the first success.
     */
    public GeneralResultP unreadStatus;

    @Override
    public void onActivityCreate() {
        activityCount++;
    }

    @Override
    public void onActivityDestroy() {
        // The count never goes below zero, so a destroy with no matching create is ignored.
        if (activityCount > 0) {
            activityCount--;
        }
    }

    @Override
    public void refreshUnreadCount(String from) {
        // Without a logged-in user no request is made, and unreadStatus keeps its last value.
        if (ApiFactory.getAccountApi().getCurrentUser() == null) {
            return;
        }
        ApiFactory.getAccountApi().getUnreadStatus(new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (result != null && result.isErrorNone()) {
                    unreadStatus = result;
                }
            }
        });
    }

    /**
     * Nothing the server sends marks the user's district as blocked for verification.
     */
    @Override
    public boolean isAuthBlockDistrict() {
        return false;
    }

    @Override
    public void openVideo(VideoForm form) {
        showVideoForm(form);
    }

    @Override
    public void openTopic(TopicSquare talk) {
        showTopic(talk);
    }

    @Override
    public void openUserProfile(UserForm form) {
        showUserCheck(form);
    }

    @Override
    public void openAlbum(AlbumListForm form) {
        showPayResult(form);
    }

    @Override
    public void openCreateDynamic() {
        showCreateDynamic();
    }

    @Override
    public void openDynamicDetail(UserForm form) {
        showUserSave(form);
    }

    @Override
    public void notifyBackground(RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("status", "0"));
        // Posts status=0 and hands the reply to the caller's callback untouched.
        HTTPCaller.Instance().post(GeneralResultP.class, BaseConst.API.API_USER_CLIENT_STATUS, params, callback);
    }

    @Override
    public void openChat(int userId) {
        UserForm form = new UserForm();
        form.setUserid(userId);
        // Chats, the chats-send address and the online-service address end in the same
        // showUserVerify hook as sendUserForm, with only the user id set on the form.
        showUserVerify(form);
    }

    @Override
    public void openCallRecords() {
        openActivityNoForm(CallRecordActivity.class);
    }

    @Override
    public void openAboutMe() {
        showLoadMore();
    }

    @Override
    public void openPermissionManager() {
        showAboutPage();
    }

    @Override
    public void bindMobile() {
        showTabs();
    }

    @Override
    public void cancelAccount() {
        showLeaveConfirm();
    }

    @Override
    public void openUserProfile(int userId) {
        openUserDetail(userId);
    }

    @Override
    public void openClientUrl(String url) {
        openUrl(url);
    }

    @Override
    public void openPage(String url) {
        // An address that openAppPage knows opens its own page; any other goes to openUrl, so an
        // unknown app address still reaches the URL handler.
        if (!openAppPage(url)) {
            openUrl(url);
        }
    }

    @Override
    public boolean handleAppUrl(String url, String data, DownloadCallback callback) {
        // The parent's handling runs first, and because || short-circuits, openAppPage runs only
        // when the parent returns false.
        return super.handleAppUrl(url, data, callback) || openAppPage(url);
    }

    /**
     * Opens the page that BaseConst names for an app:// address (Scheme) or a page name (FromType's
     * relationship tabs), through the hook that opens that page, with the address's parameters; a
     * user's page without user_id is the user's own. False for one whose page the tree doesn't
     * hold (the README names them).
     */
    public boolean openAppPage(String url) {
        Uri uri = Uri.parse(url);
        String path = url.split("\\?")[0];
        // The case labels compare exact, case-sensitive strings, so each BaseConst value used here
        // must be a compile-time constant.
        switch (path) {
            // The relationship tab names arrive bare and pass on as they are; the APP_FIRENDS
            // addresses below map onto these same four names.
            case BaseConst.FromType.FOLLOW: case BaseConst.FromType.FANS:
            case BaseConst.FromType.DEARFRIENDS: case BaseConst.FromType.FRIENDS:
                showWebPage(path);
                break;
            case BaseConst.Scheme.APP_FIRENDS_FOLLOW: showWebPage(BaseConst.FromType.FOLLOW); break;
            case BaseConst.Scheme.APP_FIRENDS_FANS: showWebPage(BaseConst.FromType.FANS); break;
            case BaseConst.Scheme.APP_FIRENDS_INTIMATE: showWebPage(BaseConst.FromType.DEARFRIENDS); break;
            case BaseConst.Scheme.APP_FIRENDS: showWebPage(BaseConst.FromType.FRIENDS); break;
            // userOf falls back to the current user's id when user_id is absent.
            case BaseConst.Scheme.APP_USERS_PROFILE: openUserDetail(userOf(uri)); break;
            case BaseConst.Scheme.APP_CHATS_SEND: openChat(userOf(uri)); break;
            // The medal-wall form carries only the user id; its two other fields are empty
            // strings.
            case BaseConst.Scheme.APP_MEDAL_WALL: openMedalWall(new UserForm(userOf(uri), "", "")); break;
            case BaseConst.Scheme.APP_GUARDS_RANKING: showSeatState(userOf(uri)); break;
            // The gift wall is always the logged-in user's own, and no user_id is read from the
            // address.
            case BaseConst.Scheme.APP_GIFTS_HISTORIES: openGiftWall(ApiFactory.getAccountApi().getCurrentUser()); break;
            case BaseConst.Scheme.APP_ONLINE_SERVICE: openChat(BaseConst.SystemId.SERVICE_ID); break;
            // A missing tab parameter passes null on to openMain.
            case BaseConst.Scheme.APP_MAIN_HOME: openMain(uri.getQueryParameter("tab")); break;
            case BaseConst.Scheme.APP_USERS_RECOMMEND: openMain(MainActivity.TAB_HOME); break;
            case BaseConst.Scheme.APP_DYNAMIC_LIST: openMain(MainActivity.TAB_DYNAMIC); break;
            case BaseConst.Scheme.APP_USERS_IDCARD_AUTH: showMessage(uri.getQueryParameter("type")); break;
            case BaseConst.Scheme.APP_USERS_UPLOAD_ID_CARD_PHOTO:
                // Only type is copied from the query; every other field of the form keeps its
                // default.
                AuthInfoForm form = new AuthInfoForm();
                form.type = uri.getQueryParameter("type");
                showAuthResult(form);
                break;
            // The detail address passes family_id on as a string. The chats address parses it to
            // an int, so there a missing or non-numeric family_id throws NumberFormatException out
            // of openAppPage instead of returning false.
            case BaseConst.Scheme.APP_FAMILY_DETAIL: openFamily(uri.getQueryParameter("family_id")); break;
            case BaseConst.Scheme.APP_FAMILY_CHATS:
                openFamily(Integer.parseInt(uri.getQueryParameter("family_id")), uri.getQueryParameter("red_packet_id"));
                break;
            case BaseConst.Scheme.APP_DIALOGS_FAST: showTelriNex(uri.getQueryParameter("type")); break;
            case BaseConst.Scheme.APP_FAMILY_AUTH_LIST: showBanner(uri.getQueryParameter("family_id")); break;
            case BaseConst.Scheme.APP_FAMILY_TAB: showInputHint(null); break;
            case BaseConst.Scheme.APP_FAMILY_CREATE: openCreateFamily(); break;
            case BaseConst.Scheme.APP_GROUPS_LIST: showOnlineList(); break;
            case BaseConst.Scheme.APP_USERS_FEEDS: showKeyboard(); break;
            case BaseConst.Scheme.APP_FEEDS_CREATE: showCreateDynamic(); break;
            case BaseConst.Scheme.APP_TOPIC_LIST: openTopicList(); break;
            case BaseConst.Scheme.APP_ALBUMS: showHome(); break;
            case BaseConst.Scheme.APP_USERS_VISITORS: showNoNetwork(); break;
            case BaseConst.Scheme.APP_USERS_SETTING: openSettings(); break;
            case BaseConst.Scheme.APP_USERS_EDIT_PROFILE: openEditProfile(); break;
            case BaseConst.Scheme.APP_USER_COMPLETE_PROFILE: openCompleteProfile(); break;
            case BaseConst.Scheme.APP_USERS_AUDIO_TAG: openVoiceRecord(); break;
            case BaseConst.Scheme.APP_USERS_QUICK_REPLY: openQuickReply(null); break;
            case BaseConst.Scheme.APP_USERS_COVER_VIDEO: showErrorPage(); break;
            case BaseConst.Scheme.APP_USERS_FEE_SET: showLottery(); break;
            case BaseConst.Scheme.APP_USERS_BEAUTY_PROPERTIES: showPolicy(); break;
            case BaseConst.Scheme.APP_USERS_REAL_PERSON_AUTH: openRealPersonAuth(); break;
            case BaseConst.Scheme.APP_USERS_NOBLE_SETTING: showMicrophonePrompt(); break;
            case BaseConst.Scheme.APP_GUARDS: showGuard(); break;
            case BaseConst.Scheme.APP_ADOLESCENT_MODEL: showKickMenu(); break;
            // Both blacklist addresses share one case and so open the same hook.
            case BaseConst.Scheme.APP_FIRENDS_BLACKS: case BaseConst.Scheme.APP_USERS_BLACKLIST: showGuide(); break;
            case BaseConst.Scheme.APP_MEET_PERMISSION_SETTING: case BaseConst.Scheme.APP_NOTIFY_PERMISSION_SETTING:
            case BaseConst.Scheme.APP_OPEN_NOTICE:
                openPermissionManager();
                break;
            case BaseConst.Scheme.USERS_BIND_MOBILE: bindMobile(); break;
            case BaseConst.Scheme.APP_USER_CANCELLATION: cancelAccount(); break;
            case BaseConst.Scheme.APP_ABOUT_US: showLoadMore(); break;
            case BaseConst.Scheme.APP_ADVISES: showShareToast(); break;
            case BaseConst.Scheme.APP_USERS_LOGIN: toLogin(); break;
            // Unknown paths return false so that callers can handle the address another way; every
            // matched case breaks to the shared return true.
            default:
                return false;
        }
        return true;
    }

    private static int userOf(Uri uri) {
        String id = uri.getQueryParameter("user_id");
        // A present user_id must be numeric or parseInt throws; an absent one takes the current
        // user's id, which needs a logged-in user.
        return id == null ? ApiFactory.getAccountApi().getCurrentUser().getId() : Integer.parseInt(id);
    }

    @Override
    public void handleUrl(String url) {
        openUrl(url);
    }

    @Override
    public void openUser(UserForm form) {
        showUserCheck(form);
    }

    @Override
    public void openUserForm(UserForm form) {
        showUserCheck(form);
    }

    @Override
    public void enterLiveRoom(LiveRoomP room) {
        showLiveRoom(room);
    }

    @Override
    public void openRoomBackground(FamilyLantaRenP room) {
        showFamilyRoom(room);
    }

    /**
     * Dialog activities open like any other page, with no form.
     */
    @Override
    public void showDialog(Class<? extends Activity> dialogActivity) {
        openActivityNoForm(dialogActivity);
    }

    @Override
    public void onFamilyJoined(Family family) {
        showFamilyDetail(family);
    }

    @Override
    public void report(int userId) {
        showReportUser(userId);
    }

    @Override
    public PageNavigator getUrlHandler() {
        // The router is itself the PageNavigator it hands out, so URL handling comes back into
        // openUrl and openAppPage of this class.
        return this;
    }

    // The system functions of SystemApi the router answers itself.

    @Override
    public void startService() {
        ApiProvider.getPrimaryApi().startService();
    }

    @Override
    public boolean isDebugMode() {
        // Read from RuntimeData's app config on every call rather than kept here.
        return RuntimeData.getInstance().getAppConfig().getDebug();
    }

    /**
     * Whether the screen on top is the task's first one (going back there leaves the app).
     */
    @Override
    public boolean isFirstLaunch() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // No current activity counts as false.
        return activity != null && activity.isTaskRoot();
    }

    @Override
    public void fetchPayments(String type, RequestDataCallback<PaymentsP> callback) {
        ApiFactory.getAuthApi().fetchPayments(type, callback);
    }

    @Override
    public void fetchConfig(RequestDataCallback<GeneralResultP> callback) {
        // These fetches hand the raw reply to the callback; this class neither caches nor checks
        // it.
        HTTPCaller.Instance().get(GeneralResultP.class, RuntimeData.getInstance().getURL(BaseConst.API.API_CLIENT_CONFIG), callback);
    }

    @Override
    public void fetchThemes(RequestDataCallback<ClientThemesP> callback) {
        HTTPCaller.Instance().get(ClientThemesP.class, RuntimeData.getInstance().getURL("/api/client/themes"), callback);
    }

    @Override
    public void fetchUrlList(RequestDataCallback<ProtocolUrlListP> callback) {
        HTTPCaller.Instance().get(ProtocolUrlListP.class, RuntimeData.getInstance().getURL("/api/client/protocol_urls"), callback);
    }

    /**
     * Asks the server for a newer version; manual says the user asked.
     */
    @Override
    public void checkUpdate(boolean manual, RequestDataCallback<UpdateP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        // manual is sent as 1 or 0, and the UpdateP reply goes straight to the callback.
        params.add(new NameValuePair("manual", manual ? "1" : "0"));
        HTTPCaller.Instance().post(UpdateP.class, RuntimeData.getInstance().getURL("/api/client/upgrade"), params, callback);
    }

    @Override
    public void uploadCredentials(String type, String url, String backUrl, String extra, RequestDataCallback<GeneralResultP> callback) {
        // All four values are posted as given; url travels as front_url and backUrl as back_url.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("type", type));
        params.add(new NameValuePair("front_url", url));
        params.add(new NameValuePair("back_url", backUrl));
        params.add(new NameValuePair("extra", extra));
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL(BaseConst.API.API_UPLOAD_ID_CARD_PHOTO), params, callback);
    }

    /**
     * A third-party login; the web page that asked hears the user id (or the failure reason).
     */
    @Override
    public void loginThird(ThirdLogin thirdLogin, final String key, final DownloadCallback callback) {
        ApiFactory.getAccountApi().thirdLogin(thirdLogin, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // Without a callback the login still runs, but no one receives the result.
                if (callback == null) {
                    return;
                }
                JSONObject result = new JSONObject();
                // ok needs both a reply and no error. For example, a reply with error reason x
                // gives status false, an empty user_id and error_reason x; error_reason is empty
                // only when there was no reply at all.
                boolean ok = user != null && user.isErrorNone();
                result.put("status", ok);
                result.put("user_id", ok ? String.valueOf(user.getId()) : "");
                result.put("error_reason", user == null ? "" : user.getError_reason());
                // The key the caller passed is handed back together with the result.
                callback.weexCallback(key, result);
            }
        });
    }

    /**
     * "app://config/..." hands the web page the session the app runs with.
     */
    @Override
    public void loginWithPhone(String url, DownloadCallback callback) {
        if (callback == null) {
            return;
        }
        // The JSON carries sid, cid and common_fields from RuntimeData; url serves only as the
        // callback key, and its content is never parsed.
        JSONObject result = new JSONObject();
        result.put("sid", RuntimeData.getInstance().getSid());
        result.put("cid", RuntimeData.getInstance().getCid());
        result.put("common_fields", RuntimeData.getInstance().getCommonFieldString());
        callback.weexCallback(url, result);
    }

    @Override
    public void shareContent(ShareB shareB) {
        share(shareB);
    }

    @Override
    public void showNotification(Notification notification) {
        NotificationManager manager = (NotificationManager) RuntimeData.getInstance().getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Each notification gets id size+1 before it is added, so ids run 1, 2, 3 and so on;
            // distinct ids keep earlier notifications on screen rather than replacing them.
            manager.notify(notifications.size() + 1, notification);
        }
        // The notification is recorded even when no NotificationManager was found, so the next id
        // still advances.
        addNotification(notification);
    }

    /**
     * Cancels the requests of the screen on top.
     */
    @Override
    public void cancelRequests() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // Only a CoreActivity on top has a controller to cancel; any other top screen, or none,
        // leaves its requests running.
        if (activity instanceof com.app.activity.CoreActivity) {
            app.base.BaseController controller = ((com.app.activity.CoreActivity) activity).getPresenter();
            if (controller != null) {
                controller.cancelRequests();
            }
        }
    }

    @Override
    public void clearCache() {
        String path = FileUtil.getCachePath();
        // A null or empty cache path skips clearing.
        if (!TextUtils.isEmpty(path)) {
            FileUtil.clearCacheByPath(path);
        }
    }

    @Override
    public void setLanguage(int languageId, String extra) {
        // Only the id is stored under language_id; extra is not used.
        SPManager.getInstance().putInt("language_id", languageId);
    }

    @Override
    public void setSwitch(String key, boolean enabled) {
        // The caller's key becomes the preference name directly, so callers must keep their keys
        // distinct.
        SPManager.getInstance().putBoolean(key, enabled);
    }

    @Override
    public void saveSession(String session) {
        SPManager.getInstance().putString("session", session);
    }

    @Override
    public void clearSession() {
        // Clearing writes an empty string rather than removing the key, so readers get "" instead
        // of a missing value.
        SPManager.getInstance().putString("session", "");
    }

    /**
     * The user center is the server's page for the account.
     */
    @Override
    public void requestUserCenter() {
        openUrl("url://m/users/center");
    }

    @Override
    public void requestCopyright() {
        openProtocol(1);
    }

    /**
     * Analytics run only while enabled; the switch is kept for the next start.
     */
    @Override
    public void configureAnalytics(boolean enabled, String channel, String key, String url) {
        // Only the on/off flag is stored; channel, key and url are not kept.
        SPManager.getInstance().putBoolean("analytics_enabled", enabled);
    }

    /**
     * Keeps the app's own service ticking (the service re-checks the connection on each start).
     */
    @Override
    public void startTimer() {
        startService();
    }

    @Override
    public void openTakePhoto(TakePhotoForm form) {
        showPhotoForm(form);
    }

    @Override
    public boolean interceptUrl(String url) {
        // Claims exactly the addresses that isValidEmail accepts and returns false for all others.
        return isValidEmail(url);
    }

    @Override
    public void onUrlLoaded(String url) {
        // Each loaded URL sends the parent's web-load broadcast; the URL itself is not passed on.
        sendWebLoadBroadcast();
    }

    @Override
    public void openPhoneLogin() {
        showVipPage();
    }

    @Override
    public void openCompleteProfile() {
        showAnnouncement();
    }

    @Override
    public void trackEvent(String category, String event) {
        // Only the event name reaches logEvent; the category is dropped.
        ApiFactory.getAuthApi().logEvent(event);
    }
}
