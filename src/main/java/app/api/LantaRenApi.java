/*
 * Declares voice-room requests, which ApiFactory serves from VoiceRoomStore through getLantaRenApi
 * and from an app.gift class through getRoomControlApi. Every method returns void and delivers its
 * answer later through a RequestDataCallback typed to the expected protocol. Many share one shape,
 * a room id plus an int or String argument answered by a bare BaseProtocol. Several list queries
 * take a Class naming which LantaRenBaseP subtype to build.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AuctionBidConfigP;
import com.app.model.protocol.AuctionHistoryP;
import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.EmoticonListP;
import com.app.model.protocol.RoomChatListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.VoiceAuthListP;
import com.app.model.protocol.LantaRenForbiddenUserP;
import com.app.model.protocol.bean.AuctionsConfigP;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.LantaRen;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.app.model.protocol.bean.LantaRenDetail;
import com.app.model.protocol.bean.LantaRenModeP;
import com.app.model.protocol.bean.LantaRenPrepare;
import com.app.model.protocol.form.AuctionPriceSettingForm;

public interface LantaRenApi {

    /**
     * The lock, block, kick, speak, mute, share-off and follow setters all take the room id and
     * then an int state; because both are ints, a call with the two swapped still compiles.
     */
    void requestRoomLock(int roomId, int state, RequestDataCallback<BaseProtocol> callback);

    void requestRoomTag(int roomId, RequestDataCallback<BaseProtocol> callback);

    /**
     * The Class argument tells the implementation which LantaRenBaseP subtype to parse the
     * response into.
     */
    void requestRoomListByClass(int type, Class clazz, RequestDataCallback<? extends LantaRenBaseP> callback);

    /**
     * Four int arguments in a row: the compiler cannot catch a misordered call, so keep roomId,
     * type, position and value in this order.
     */
    void requestRoomSettings(int roomId, int type, int position, int value, RequestDataCallback<BaseProtocol> callback);

    /**
     * action is a String; the three ints after it share one type, so their order matters here too.
     */
    void requestRoomMicAction(String action, int roomId, int position, int userId, RequestDataCallback<BaseProtocol> callback);

    void requestVoiceAuthList(int roomId, int page, String type, RequestDataCallback<VoiceAuthListP> callback);

    void requestEmoticonList(int type, RequestDataCallback<EmoticonListP> callback);

    /**
     * Sends a LantaRenForbiddenUserP and receives one back, the same type that
     * requestForbiddenUsers returns.
     */
    void requestForbidUserUpdate(int roomId, LantaRenForbiddenUserP forbiddenUsers, RequestDataCallback<LantaRenForbiddenUserP> callback);

    void requestRoomCover(int roomId, int value, RequestDataCallback<BaseProtocol> callback);

    void requestRoomModeList(int roomId, RequestDataCallback<LantaRenModeP> callback);

    void requestRoomBlockStatus(int roomId, int state, RequestDataCallback<BaseProtocol> callback);

    void requestRoomAdmin(int roomId, int userId, RequestDataCallback<BaseProtocol> callback);

    /**
     * Overloaded by requestRoomKick(String, int, int, callback); Java picks the overload from the
     * argument types at compile time, so a String first argument selects the version that takes a
     * user id.
     */
    void requestRoomKick(int roomId, int state, RequestDataCallback<BaseProtocol> callback);

    void requestRoomById(int roomId, RequestDataCallback<Room> callback);

    void requestRoomSpeak(int roomId, int state, RequestDataCallback<BaseProtocol> callback);

    void requestRoomSeatAction(int roomId, int position, RequestDataCallback<BaseProtocol> callback);

    void requestRoomPassword(int roomId, String password, RequestDataCallback<BaseProtocol> callback);

    void requestLantaRen(int roomId, String name, RequestDataCallback<LantaRen> callback);

    /**
     * Takes the room id as a String, as requestRoomPrepare, requestRoomChatList,
     * requestBarrageSend and requestAuctionHistory do, while most methods here take an int.
     */
    void requestRoomDetail(String roomId, RequestDataCallback<LantaRenDetail> callback);

    /**
     * Overloaded by requestRoomInvite(String type, int, int userId, callback): the leading String
     * is a user id here but a type there, and the user id is a String here but an int there.
     */
    void requestRoomInvite(String userId, int roomId, int type, String message, RequestDataCallback<BaseProtocol> callback);

    /**
     * requestRoomModeSwitch takes the same mode String and LantaRenModeP plus a room id, in a
     * different order; both answer with a LantaRenModeP.
     */
    void requestRoomModeUpdate(LantaRenModeP roomMode, String mode, RequestDataCallback<LantaRenModeP> callback);

    void requestForbiddenUsers(int roomId, RequestDataCallback<LantaRenForbiddenUserP> callback);

    void requestRoomKick(String userId, int roomId, int type, RequestDataCallback<BaseProtocol> callback);

    void requestRoomUsers(int roomId, String type, RequestDataCallback<UserListP> callback);

    void requestRoomSeatLeave(int roomId, int position, RequestDataCallback<BaseProtocol> callback);

    void requestRoomShareOff(int roomId, int state, RequestDataCallback<BaseProtocol> callback);

    void requestRoomBan(int roomId, int userId, RequestDataCallback<BaseProtocol> callback);

    void requestRoomNotice(int roomId, int userId, RequestDataCallback<BaseProtocol> callback);

    /**
     * Every filter here, page included, is passed as a String, unlike requestRoomList and
     * requestRoomSearch, which take page as an int.
     */
    void requestRoomExtra(String type, String keyword, String tagId, String page, String sort, String extra, Class clazz,
            RequestDataCallback<? extends LantaRenBaseP> callback);

    void requestBarrageSend(String message, String type, String roomId, RequestDataCallback<BarrageMessage> callback);

    void requestRoomPrepare(String roomId, RequestDataCallback<LantaRenPrepare> callback);

    void requestRoomPage(int page, Class clazz, RequestDataCallback<? extends LantaRenBaseP> callback);

    void requestRoomTagged(int roomId, String tag, Class clazz, RequestDataCallback<? extends LantaRenBaseP> callback);

    void requestRoomTopic(String topic, int roomId, RequestDataCallback<BaseProtocol> callback);

    void requestAuctionConfig(int roomId, RequestDataCallback<AuctionsConfigP> callback);

    void requestRoomVolume(int roomId, int userId, int volume, RequestDataCallback<BaseProtocol> callback);

    void requestRoomOwner(int roomId, int userId, RequestDataCallback<BaseProtocol> callback);

    void requestRoomMute(int roomId, int state, RequestDataCallback<BaseProtocol> callback);

    void requestRoomSearch(int page, String keyword, String type, Class clazz, RequestDataCallback<? extends LantaRenBaseP> callback);

    /**
     * The compiler does not tie the raw Class to the wildcard callback, so the caller must pass a
     * class that matches the subtype its callback expects.
     */
    void requestRoomList(int page, String type, Class clazz, RequestDataCallback<? extends LantaRenBaseP> callback);

    void requestRoomChatList(String roomId, RequestDataCallback<RoomChatListP> callback);

    void requestAuctionPriceSetting(AuctionPriceSettingForm form, RequestDataCallback<BaseProtocol> callback);

    void requestRoomFollow(int roomId, int state, RequestDataCallback<BaseProtocol> callback);

    void requestPrivateMessage(int userId, String message, RequestDataCallback<BarrageMessage> callback);

    void requestRoomSetting(int roomId, String type, RequestDataCallback<LantaRenBaseP> callback);

    void requestRoomMicOpen(int roomId, int position, RequestDataCallback<BaseProtocol> callback);

    void requestRoomModeSwitch(int roomId, String mode, LantaRenModeP roomMode, RequestDataCallback<LantaRenModeP> callback);

    void requestRoomLeave(int roomId, int userId, RequestDataCallback<BaseProtocol> callback);

    void requestRoomMemberList(int roomId, String type, String keyword, RequestDataCallback<UserListP> callback);

    void requestRoomMemberPage(int roomId, UserListP userList, String type, RequestDataCallback<UserListP> callback);

    void requestRoomRank(int roomId, RequestDataCallback<BaseProtocol> callback);

    void requestRoomMode(int roomId, RequestDataCallback<LantaRenModeP> callback);

    void requestRoomSeatOpen(int roomId, RequestDataCallback<BaseProtocol> callback);

    void requestRoomUserInfo(int roomId, int userId, RequestDataCallback<User> callback);

    void requestAuctionBidConfig(int roomId, RequestDataCallback<AuctionBidConfigP> callback);

    /**
     * Receives the current AuctionHistoryP alongside the room id and answers with an
     * AuctionHistoryP.
     */
    void requestAuctionHistory(String roomId, AuctionHistoryP history, RequestDataCallback<AuctionHistoryP> callback);

    void requestVoiceAuthUsers(int roomId, RequestDataCallback<VoiceAuthListP> callback);

    void requestRoomByClass(int type, Class clazz, RequestDataCallback<? extends LantaRenBaseP> callback);

    void requestRoomInfo(int roomId, RequestDataCallback<BaseProtocol> callback);

    /**
     * Mixes String and int arguments: type and responseType are Strings, while voiceRoomId and
     * inviterId are ints.
     */
    void requestRoomCreate(String type, int voiceRoomId, int inviterId, String responseType, RequestDataCallback<BaseProtocol> callback);

    void requestRoomInvite(String type, int roomId, int userId, RequestDataCallback<BaseProtocol> callback);
}
