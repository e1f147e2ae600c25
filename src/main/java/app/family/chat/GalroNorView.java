package app.family.chat;

import app.base.view.BaseView;

import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.ValnoTo;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * Callbacks the voice hall presenter layer uses to drive the hall screen: loading, family info,
 * gift and red-packet events, seats, chat and mic state.
 */
public interface GalroNorView extends BaseView {
    void initView();

    void refreshHall();

    void finishHall();

    void setLoading(boolean isLoading);

    void hideLoading();

    void showFamilyDetail(Family family);

    void showFamily(Family family);

    void showValnoTo(ValnoTo bag);

    void updateValnoTo(ValnoTo bag);

    void showRedPacket(RedPacket packet);

    void showRedPacketResult(RedPacket result, int gold);

    void showAirDrop(AirDrop airDrop);

    void showAirDropActivities(AirDropActivities airDropActivities);

    void showTelevision(Televisions televisions);

    void showUserInfo(User user);

    void showUserCard(User user);

    void showIconToast(int type, String content1, String content2);

    void showGiftChat(Chat c);

    void showSystemChat(Chat c);

    void showAgoraDialog(AgoraDialog dialog);

    /**
     * Passes the new room data together with the dialog that triggered the change.
     */
    void updateFamilyRoom(FamilyLantaRenP familyLantaRenP, AgoraDialog dialog);

    void updateUserInfo(User user);

    void dismissAgoraDialog(AgoraDialog dialog);

    void showBanners(List<Banner> banners);

    void showFamilyRoom(FamilyLantaRenP room);

    void appendChatMessage(ChatMsgDM chatMsg);

    void clearChatList();

    void showChat(Chat mChat);

    void showChatList(List<Chat> mChatList);

    void showMemberGroup(MemberGroup memberGroup);

    void onSeatChanged(int seatId, int position);

    void refreshSeats();

    void hideSeatMenu();

    void onItemClick(int seatId, View view);

    void hideEmptyState();

    /**
     * The first flag sets whether the mic is on, and isAllow sets whether the user may change it.
     */
    void setMicEnabled(boolean b, boolean isAllow);

    void setVoiceMode(int speaker);

    void dismissDialog();

    void openUserPage(User user);

    /**
     * The server answered a sent chat: its row shows the stored message.
     */
    void updateMessage(Chat chat);

    void showChatMenu(int position, View anchor);

    void onAction(int type, String title, String content);

    void scrollToBottom();

    /**
     * Opens the gift panel aimed at the user (a return gift, or one more to the same receiver).
     */
    void showGiftForUser(int userId, String userName, String avatarUrl);

    /**
     * Puts an @ of the user into the input.
     */
    void onAtUser(User user);

    /**
     * The server took the user's application to join the family.
     */
    void onApplyJoinSuccess();

    /**
     * The call tip over the screen goes.
     */
    void dismissVideoTip();

    /**
     * A presenter event the view may react to (nothing by default).
     */
    default void onPresenterEvent() {
    }
}
