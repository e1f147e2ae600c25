package app.api;

import android.app.Activity;
import android.app.Notification;

import app.user.profile.AlbumListForm;

import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.form.TakePhotoForm;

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
     * The red packet gift: sending it goes through the red packet page.
     */
    default void sendRedPacket(RedPacket packet) { onRedPacket(packet); }

    /**
     * Records a user action (category, event) with the server's event log.
     */
    void trackEvent(String category, String event);

    /**
     * Opens the group's chat.
     */
    void showGroupChat(GroupChat chat);
}
