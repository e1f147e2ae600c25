/*
 * Declares the callbacks a room screen implements to receive events and data, such as messages,
 * gifts, chat, seat and mute changes, entering, switching, leaving or closing a room, family-room
 * changes, banners and drops. Because it extends BaseView, an implementer also meets that base
 * contract. Each method only receives values and returns nothing, and the interface itself sets no
 * order in which the calls arrive.
 */
package app.lantaren.view;

import app.base.view.BaseView;

import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InviteShare;
import com.app.model.protocol.bean.ValnoTo;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.RoomChat;
import com.app.model.protocol.bean.RoomRank;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.LantaRen;

import java.util.List;

public interface LantaRenView2 extends BaseView {
    void onAirDropReceived(AirDrop airDrop);

    void onToast(String message);

    void onShowMessage(String message);

    void onRoomError(String message);

    void onBarrageMessage(BarrageMessage barrageMessage);

    void onGiftReceived(Gift gift);

    void onChatMessage(RoomChat roomChat);

    /**
     * The seat arrives as a bare int, so its meaning is whatever the caller passes.
     */
    void onSeatChanged(int seat);

    void onLoadingStart();

    void onRoomRankUpdate(RoomRank roomRank);

    void onRoomUpdated(LantaRen lantaRen);

    void onMemberGroupUpdate(MemberGroup memberGroup);

    void onInviteShare(InviteShare inviteShare);

    /**
     * Delivers a whole list of chat entries in one call, while onChatMessage takes one entry at a
     * time.
     */
    void onChatHistory(List<RoomChat> list);

    void onRoomSwitched(LantaRen lantaRen);

    void onUserKicked(User user);

    /**
     * The family room data and the dialog content arrive together in a single call.
     */
    void onAgoraDialogShow(FamilyLantaRenP familyLantaRenP, AgoraDialog agoraDialog);

    void onRoomInfoUpdate(LantaRen lantaRen);

    void onFamilyRoomUpdate(FamilyLantaRenP familyLantaRenP);

    void onFamilyUpdate(Family family);

    void onValnoToReceived(ValnoTo valnoTo);

    void onValnoToOpened(ValnoTo valnoTo);

    void onRedPacketReceived(RedPacket redPacket);

    /**
     * With no argument, an implementer must use its own state to know which room was left.
     */
    void onRoomLeft();

    void onUserInfo(User user);

    /**
     * muted carries the new state itself rather than asking the receiver to toggle.
     */
    void onMuteChanged(boolean muted);

    void onAirDropActivities(AirDropActivities airDropActivities);

    void onRoomRefresh();

    void onBannersLoaded(List<Banner> list);

    void onRoomEntered(LantaRen lantaRen);

    void onRoomChanged(LantaRen lantaRen);

    void onRoomSettingsChanged(LantaRen lantaRen);

    void onRoomClose();

    void onFamilyRoomChanged(FamilyLantaRenP familyLantaRenP);

    void onFamilyRoomLeave(FamilyLantaRenP familyLantaRenP);

    void onFamilyRoomJoin(FamilyLantaRenP familyLantaRenP);
}
