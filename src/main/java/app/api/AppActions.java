/*
 * Declares the app's navigation actions: each void method opens one screen, dialog or flow and
 * receives only the data that target needs, such as a model bean, an id, a keyword or a form.
 * Nothing is returned, so callers fire an action and move on, and the implementing class decides
 * how each target is shown. Ids are not typed the same way across methods, so check each signature
 * before passing one.
 */
package app.api;

import androidx.annotation.Nullable;

import param.DialogParam;
import param.PageParam;

import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AdBean;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.app.model.protocol.form.AuthInfoForm;
import com.app.model.protocol.form.TakePhotoForm;

public interface AppActions {
    void openHome();

    void openShare(ShareParam shareParam);

    void openSetting();

    void openMessages();

    void openWebPage(String url);

    void openFamilyDetail(Family family);

    void openWallet();

    void openRecharge();

    /**
     * Receives the whole LiveRoomP protocol object rather than an id, so callers must already hold
     * a loaded room.
     */
    void openLiveRoom(LiveRoomP liveRoom);

    void openFeedback();

    void openAbout();

    void openLogin();

    void openInteraction(InterAction interAction);

    void openUserDynamic(UserForm userForm);

    void openSearch();

    void openUserOptions(UserOptionP options, String from);

    /**
     * openWebPage, openUrl and openProtocol all take a bare url String; the signatures do not tell
     * them apart, only the method chosen does.
     */
    void openUrl(String url);

    void openRankList();

    void openAuthInfo(AuthInfoForm form);

    void openFollowList();

    void openFansList();

    void openVisitorList();

    void openInteractionDetail(InterAction interAction);

    void openBlackList();

    void openAccountSecurity();

    void openFamilyMembers(Family family);

    void openMyRoom();

    void openVideo(VideoForm videoForm);

    void openFamilyInfo(Family family);

    /**
     * userId is a String here, while openUserDetail and openGiftWall take an int user id, so
     * converting is the caller's job.
     */
    void openChat(String userId, String name, int type);

    void openSearchResult(String keyword);

    /**
     * Generic entry that takes a PageParam instead of separate arguments; openDialogWithParam is
     * its counterpart, taking a DialogParam.
     */
    void openPageWithParam(PageParam param);

    void openInviteFriends();

    void openTaskCenter();

    void openInteractionComments(InterAction interAction);

    void openGroupChat(GroupChat groupChat);

    void openUserCard(User user);

    void openMainTab(int tab);

    void openTopic(String topicId);

    void openUserChat(User user);

    void openGiftWall(int userId);

    void openUserProfile(User user);

    void openForm(Form form);

    void openFamilySetting(Family family);

    /**
     * Takes the room id as a String, as openRoomPassword also does, whereas openRoom takes an int
     * room id plus a password.
     */
    void openLantaRen(String roomId);

    void openMall();

    void openRoomList(LantaRenBaseP roomBase);

    void openCustomerService();

    void openRoom(int roomId, String password);

    void openUserGifts(User user);

    void openLevel();

    void openFamilyVoiceRooms(FamilyLantaRenP room);

    void openPrivacySetting();

    void openCreateRoom();

    void openImagePreview(String imageUrl);

    void openWithdraw();

    void openNotificationSetting();

    void openRecordList(int type);

    void openThrowBall(ThrowBallDialogInfo throwBallDialogInfo);

    void openFamilyLevel(Family family, int level);

    void openGroupChatSetting(GroupChat groupChat);

    void openTopicSquare(TopicSquare topicSquare);

    /**
     * The user to report is identified by a String id, unlike the int id that openUserDetail
     * takes.
     */
    void openReport(String userId);

    void openUserSearch(String keyword);

    void openAuction();

    void openCancelAccount();

    void openPhoneChange(String phone);

    /**
     * Takes an int type with a text string; which target each type reaches is decided by the
     * implementation.
     */
    void openRedirect(int type, String text);

    void openIncome();

    void openFamilyRoom(Family family);

    void openDressUp();

    void openTeenMode();

    void openAuthResult(AuthInfoForm form);

    void openNobility();

    void openVip();

    void openSmsCode(String phone);

    void openShareDialog(ShareParam shareParam);

    void openBackpack();

    void openProfileEdit(UserForm userForm);

    void openLanguageSetting();

    void openMyFamily();

    void openTakePhoto(TakePhotoForm takePhotoForm);

    void openAccountBinding();

    void openCreateFamily();

    void openPhoneBind(UserForm userForm);

    void openFriendList();

    void openUserDetail(int userId);

    void openSignIn();

    void openPasswordSetting(String phone);

    void openDialogWithParam(DialogParam param);

    void openFamilySearch(String keyword);

    void openMomentPublish();

    void openFamilyRank();

    void openRoomRank();

    void openRegister(UserForm userForm);

    void openMessageTab(int tab);

    void openBlockSetting();

    void openMyLevel();

    void openProtocol(String url);

    void openSplash();

    void openAuctionHistory();

    void openRoomPassword(String roomId);

    void openMainPage(@Nullable AdBean adBean);

    void openGuide();

    void openPasswordReset(UserForm userForm);

    void openGroupChatList();

    void openRealPersonAuth(RealPersonAuth realPersonAuth);

    void openMomentDetail(String momentId);

    void openMyGifts();

    void openUserAlbum(UserForm userForm);
}
