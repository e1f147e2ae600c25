/*
 * Implements app.api.LantaRenApi as a lazily created singleton whose methods each send one HTTP
 * request to voice room, room chat, emoticon or room auction endpoints. Most methods resolve a
 * relative path through RuntimeData.getURL, then either collect form fields in a NameValuePair
 * list for HTTPCaller.post or append query parameters to the URL for HTTPCaller.get. The reply is
 * parsed into the protocol class given to HTTPCaller and delivered only through the caller's
 * RequestDataCallback, so no method returns data directly. Paged lists take the previous response
 * as an argument and derive the next page number from it. A few methods only forward to another
 * method here with fixed arguments, and the shared instance is the only state kept.
 */
package app.gift;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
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

import java.util.ArrayList;
import java.util.List;

public class LantaRenApi implements app.api.LantaRenApi {
    /**
     * Holds the shared object that getInstance hands out; it is public and not final, so any code
     * that assigns it changes what later callers receive.
     */
    public static LantaRenApi instance;

    /**
     * Creates the object on the first call and returns that same object on every later call, typed
     * as the interface rather than this class.
     */
    public static app.api.LantaRenApi getInstance() {
        if (instance == null)
            instance = new LantaRenApi();
        return instance;
    }

    /**
     * Posts the room id and the number to the upper_mic endpoint; ints become decimal strings
     * through id + "", so 12 is sent as "12", and the reply is parsed as a plain BaseProtocol.
     */
    @Override
    public void requestRoomBlockStatus(int id, int number, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/upper_mic");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("number", number + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Sends only the room id to the close_mic endpoint and parses the reply as a bare
     * BaseProtocol.
     */
    @Override
    public void requestRoomInfo(int id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/close_mic");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Posts the id to the exit endpoint and parses the reply into whatever clazz the caller gives;
     * Class is raw here, so the compiler does not check that clazz matches the callback's type,
     * and the caller must pass a matching pair.
     */
    @Override
    public void requestRoomListByClass(int id, Class clazz, RequestDataCallback<? extends LantaRenBaseP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/exit");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(clazz, url, list, requestDataCallback);
    }

    /**
     * Sends id, bid, price and voice_room_auction_id to the auction bid endpoint, using the post
     * overload with a trailing false, unlike the four-argument form used by many other requests
     * here.
     */
    @Override
    public void requestRoomSettings(int id, int bid, int price, int voice_room_auction_id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_room_auctions/bid");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("bid", bid + ""));
        list.add(new NameValuePair("price", price + ""));
        list.add(new NameValuePair("voice_room_auction_id", voice_room_auction_id + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback, false);
    }


    /**
     * Posts to the auth endpoint; type is added only when TextUtils.isEmpty reports it non-empty,
     * so both null and "" leave the field out, which is how requestRoomVolume sends it without a
     * type.
     */
    @Override
    public void requestRoomMicAction(String type, int id, int userId, int status, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/auth");
        List<NameValuePair> list = new ArrayList<>();
        if (!TextUtils.isEmpty(type))
            list.add(new NameValuePair("type", type));
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("user_id", userId + ""));
        list.add(new NameValuePair("status", status + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Requests one page of the auth list by POST, with the page number as a form field rather than
     * a query parameter; an empty or null type is omitted, and requestVoiceAuthUsers always asks
     * for page 1 with no type.
     */
    @Override
    public void requestVoiceAuthList(int id, int page, String type, RequestDataCallback<VoiceAuthListP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/auth_list");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("page", page + ""));
        if (!TextUtils.isEmpty(type))
            list.add(new NameValuePair("type", type));
        HTTPCaller.Instance().post(VoiceAuthListP.class, url, list, requestDataCallback);
    }

    /**
     * Fetches the room emoticons with GET, passing the room id as the only query parameter.
     */
    @Override
    public void requestEmoticonList(int room_id, RequestDataCallback<EmoticonListP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/emoticons/voice_room_special") + "?id=" + room_id;
        HTTPCaller.Instance().get(EmoticonListP.class, url, requestDataCallback);
    }

    /**
     * Loads the forbidden list by GET, choosing the page from the previous response so repeated
     * calls walk forward through the list.
     */
    @Override
    public void requestForbidUserUpdate(int room_id, LantaRenForbiddenUserP forbiddenUserP, RequestDataCallback<LantaRenForbiddenUserP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/forbidden_list");
        // Page 1 is used when no previous response is given, its list is null, or its current page
        // is 0, which makes a null argument act as a fresh load.
        int nextPage = 1;
        if (forbiddenUserP != null && forbiddenUserP.getForbidden_list() != null && forbiddenUserP.getCurrent_page() != 0) {
            nextPage = forbiddenUserP.getCurrent_page() + 1;
            // Caps the page at the total: with current_page 2 and total_page 5 the request asks
            // for 3, while with current_page 5 and total_page 5 the sum 6 is cut back to 5, so the
            // last page is fetched again.
            if (nextPage >= forbiddenUserP.getTotal_page())
                nextPage = forbiddenUserP.getTotal_page();
        }
        // The page goes first with ?, so the room id must follow with &; the values are
        // concatenated as given with no encoding.
        url += "?page=" + nextPage;
        url += "&id=" + room_id;
        HTTPCaller.Instance().get(LantaRenForbiddenUserP.class, url, requestDataCallback);
    }

    /**
     * Posts the room id and target user id to the permit_mic endpoint.
     */
    @Override
    public void requestRoomSeatAction(int id, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/permit_mic");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Posts the room id to decorate_detail and parses the reply as LantaRenModeP.
     */
    @Override
    public void requestRoomMode(int id, RequestDataCallback<LantaRenModeP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/decorate_detail");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(LantaRenModeP.class, url, list, requestDataCallback, false);
    }

    /**
     * Posts the room id and chosen decorate_id to update_decorate.
     */
    @Override
    public void requestRoomMicOpen(int id, int decorate_id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/update_decorate");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("decorate_id", decorate_id + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback, false);
    }

    /**
     * Posts the room id and user id to the permit endpoint.
     */
    @Override
    public void requestRoomLock(int id, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/permit");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback, false);
    }

    /**
     * Posts the room id and user id to the un_black endpoint; requestRoomSpeak posts the same two
     * fields to the black endpoint.
     */
    @Override
    public void requestRoomMute(int id, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/un_black");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Fetches the notice endpoint by GET with the room id in the query and parses the reply as a
     * Room.
     */
    @Override
    public void requestRoomById(int roomId, RequestDataCallback<Room> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/notice") + "?id=" + roomId;
        HTTPCaller.Instance().get(Room.class, url, requestDataCallback);
    }

    /**
     * Posts room id and user id to the kick endpoint; the overload taking a String user id posts
     * to the same endpoint and adds a type field.
     */
    @Override
    public void requestRoomKick(int id, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/kick");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Posts the room id and product_id to buy_decorate.
     */
    @Override
    public void requestRoomSeatLeave(int id, int product_id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/buy_decorate");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("product_id", product_id + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback, false);
    }

    /**
     * Posts to create_room_notice; room_notice is added only for a non-empty notice, so an empty
     * notice sends just the id.
     */
    @Override
    public void requestRoomPassword(int id, String notice, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/create_room_notice");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        if (!TextUtils.isEmpty(notice))
            list.add(new NameValuePair("room_notice", notice + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback, false);
    }

    /**
     * Posts the room id and the pattern string to change_upper_mic_pattern and parses the reply as
     * LantaRen; the pattern is added even when null or empty.
     */
    @Override
    public void requestLantaRen(int id, String upper_mic_pattern, RequestDataCallback<LantaRen> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/change_upper_mic_pattern");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("upper_mic_pattern", upper_mic_pattern));
        HTTPCaller.Instance().post(LantaRen.class, url, list, requestDataCallback, false);
    }

    /**
     * Posts the room id, already a String and sent unchanged, to the detail endpoint and parses a
     * LantaRenDetail.
     */
    @Override
    public void requestRoomDetail(String id, RequestDataCallback<LantaRenDetail> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/detail");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(LantaRenDetail.class, url, list, requestDataCallback);
    }

    /**
     * Answers an invitation through invite_response; the room id travels under the key id, and
     * type and response_type are each sent only when non-empty.
     */
    @Override
    public void requestRoomCreate(String type, int voice_room_id, int inviter_id, String response_type, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/invite_response");
        List<NameValuePair> list = new ArrayList<>();
        if (!TextUtils.isEmpty(type))
            list.add(new NameValuePair("type", type));
        list.add(new NameValuePair("id", voice_room_id + ""));
        list.add(new NameValuePair("inviter_id", inviter_id + ""));
        if (!TextUtils.isEmpty(response_type))
            list.add(new NameValuePair("response_type", response_type));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Pages through the decorates list by GET, computing the next page from the previous
     * LantaRenModeP exactly as the other paged requests here do.
     */
    @Override
    public void requestRoomModeUpdate(LantaRenModeP page, String child_type, RequestDataCallback<LantaRenModeP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/decorates");
        int nextPage = 1;
        if (page != null && page.getDecorates() != null && page.getCurrent_page() != 0) {
            nextPage = page.getCurrent_page() + 1;
            if (nextPage >= page.getTotal_page())
                nextPage = page.getTotal_page();
        }
        url += "?page=" + nextPage;
        // A non-empty child_type is appended under the query key chaild_type, spelled that way in
        // the request; otherwise only the page is sent.
        if (!TextUtils.isEmpty(child_type)) {
            url += "&chaild_type=" + child_type;
        }
        HTTPCaller.Instance().get(LantaRenModeP.class, url, requestDataCallback);
    }

    /**
     * Fetches the elder_list endpoint by GET with the room id as query parameter, parsing it as
     * LantaRenForbiddenUserP.
     */
    @Override
    public void requestForbiddenUsers(int room_id, RequestDataCallback<LantaRenForbiddenUserP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/elder_list") + "?id=" + room_id;
        HTTPCaller.Instance().get(LantaRenForbiddenUserP.class, url, requestDataCallback);
    }

    /**
     * Posts to the invite endpoint with an optional type; requestRoomOwner and the String-user
     * overload post to this same path with different field sets.
     */
    @Override
    public void requestRoomInvite(String type, int id, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/invite");
        List<NameValuePair> list = new ArrayList<>();
        if (!TextUtils.isEmpty(type))
            list.add(new NameValuePair("type", type));
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Resolves a caller-supplied relative path, including any query string it carries, and fetches
     * it by GET as a UserListP.
     */
    @Override
    public void requestRoomUsers(int userId, String path, RequestDataCallback<UserListP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL(path);
        HTTPCaller.Instance().get(UserListP.class, url, requestDataCallback);
    }

    /**
     * Posts room id and user id to the forbidden_mic endpoint.
     */
    @Override
    public void requestRoomFollow(int id, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/forbidden_mic");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Posts the id and voice_room_auction_id to the auction deal endpoint; the path is passed to
     * getURL without a leading slash, as are the other auction paths built here except bid,
     * bid_config, detail and histories.
     */
    @Override
    public void requestRoomBan(int id, int voice_room_auction_id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("api/voice_room_auctions/deal");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("voice_room_auction_id", voice_room_auction_id + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback, false);
    }

    /**
     * Posts room id and user id to the forbidden endpoint.
     */
    @Override
    public void requestRoomAdmin(int id, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/forbidden");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback, false);
    }

    /**
     * Posts room id and user id to the black endpoint.
     */
    @Override
    public void requestRoomSpeak(int id, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/black");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Creates a room by posting all six string fields, each added even when null or empty, and
     * parses the reply into the caller's clazz.
     */
    @Override
    public void requestRoomExtra(String family_id, String theme, String notice_status, String visitor_pattern_status, String type, String mode, Class clazz, RequestDataCallback<? extends LantaRenBaseP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/create");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("family_id", family_id));
        list.add(new NameValuePair("theme", theme));
        list.add(new NameValuePair("visitor_pattern_status", visitor_pattern_status));
        list.add(new NameValuePair("notice_status", notice_status));
        list.add(new NameValuePair("type", type));
        list.add(new NameValuePair("mode", mode));
        HTTPCaller.Instance().post(clazz, url, list, requestDataCallback);
    }

    /**
     * Sends a chat message with its id, content_type and content, and parses the server's reply as
     * a BarrageMessage.
     */
    @Override
    public void requestBarrageSend(String id, String content_type, String content, RequestDataCallback<BarrageMessage> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_room_chats/create");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("id", id));
        list.add(new NameValuePair("content_type", content_type));
        list.add(new NameValuePair("content", content));
        HTTPCaller.Instance().post(BarrageMessage.class, url, list, requestDataCallback);
    }

    /**
     * Posts the family_id to the prepare endpoint and parses a LantaRenPrepare.
     */
    @Override
    public void requestRoomPrepare(String family_id, RequestDataCallback<LantaRenPrepare> requestDataCallback) {
        String rul = RuntimeData.getInstance().getURL("/api/voice_rooms/prepare");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("family_id", family_id));
        HTTPCaller.Instance().post(LantaRenPrepare.class, rul, list, requestDataCallback);
    }

    /**
     * Posts the id to the auction detail endpoint and parses into the caller's clazz.
     */
    @Override
    public void requestRoomByClass(int id, Class clazz, RequestDataCallback<? extends LantaRenBaseP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_room_auctions/detail");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(clazz, url, list, requestDataCallback, false);
    }

    /**
     * Enters a room through the enter endpoint with is_small fixed at "1"; voice_room_id is sent
     * only when non-empty, and the trailing false differs from requestRoomSearch, which posts to
     * the same path with true.
     */
    @Override
    public void requestRoomTagged(int family_id, String voice_room_id, Class clazz, RequestDataCallback<? extends LantaRenBaseP> requestDataCallback) {
        String rul = RuntimeData.getInstance().getURL("/api/voice_rooms/enter");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("family_id", family_id + ""));
        list.add(new NameValuePair("is_small", String.valueOf(1)));
        if (!TextUtils.isEmpty(voice_room_id))
            list.add(new NameValuePair("voice_room_id", voice_room_id));
        HTTPCaller.Instance().post(clazz, rul, list, requestDataCallback, false);
    }

    /**
     * Posts to cancel_apply with an optional type; requestRoomSeatOpen calls this with "" so no
     * type is sent.
     */
    @Override
    public void requestRoomTopic(String type, int id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/cancel_apply");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(type))
            list.add(new NameValuePair("type", type));
        list.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Fetches the auction config by GET, sending family_id under the query key id.
     */
    @Override
    public void requestAuctionConfig(int family_id, RequestDataCallback<AuctionsConfigP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("api/voice_room_auctions/config") + "?id=" + family_id;
        HTTPCaller.Instance().get(AuctionsConfigP.class, url, requestDataCallback);
    }

    /**
     * Forwards to requestRoomMicAction with an empty type, so the auth request carries only id,
     * user_id and status.
     */
    @Override
    public void requestRoomVolume(int id, int userId, int status, RequestDataCallback<BaseProtocol> requestDataCallback) {
        requestRoomMicAction("", id, userId, status, requestDataCallback);
    }

    /**
     * Posts the room id and the new visitor_pattern_status to change_visitor_pattern.
     */
    @Override
    public void requestRoomNotice(int id, int visitor_pattern_status, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/change_visitor_pattern");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("visitor_pattern_status", visitor_pattern_status + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback, false);
    }

    /**
     * Posts room id and user_id to the invite endpoint with no type field.
     */
    @Override
    public void requestRoomOwner(int id, int user_id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/invite");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }


    /**
     * Enters a room through the enter endpoint; the type argument is sent as red_packet_id when
     * non-empty, voice_room_id likewise, and the post passes true as its last argument.
     */
    @Override
    public void requestRoomSearch(int family_id, String type, String voice_room_id, Class clazz, RequestDataCallback<? extends LantaRenBaseP> requestDataCallback) {
        String rul = RuntimeData.getInstance().getURL("/api/voice_rooms/enter");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("family_id", family_id + ""));
        if (!TextUtils.isEmpty(type))
            list.add(new NameValuePair("red_packet_id", type));
        if (!TextUtils.isEmpty(voice_room_id))
            list.add(new NameValuePair("voice_room_id", voice_room_id));
        HTTPCaller.Instance().post(clazz, rul, list, requestDataCallback, true);
    }

    /**
     * Forwards to requestRoomSearch with an empty voice room id, so only family_id and an optional
     * red_packet_id are posted.
     */
    @Override
    public void requestRoomList(int family_id, String type, Class clazz, RequestDataCallback<? extends LantaRenBaseP> requestDataCallback) {
        requestRoomSearch(family_id, type, "", clazz, requestDataCallback);
    }

    /**
     * Fetches room chats by GET with the String id appended to the query as given.
     */
    @Override
    public void requestRoomChatList(String id, RequestDataCallback<RoomChatListP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_room_chats") + "?id=" + id;
        HTTPCaller.Instance().get(RoomChatListP.class, url, requestDataCallback);
    }

    /**
     * Creates an auction from the form's id, relation, days and gift_id; the form is dereferenced
     * at once, so a null form throws NullPointerException before any request is made.
     */
    @Override
    public void requestAuctionPriceSetting(AuctionPriceSettingForm form, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("api/voice_room_auctions/create");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", form.id + ""));
        list.add(new NameValuePair("relation", form.relation));
        list.add(new NameValuePair("days", form.days + ""));
        list.add(new NameValuePair("gift_id", form.gift_id + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback, false);
    }

    /**
     * Posts room id and user id to the kick_room endpoint.
     */
    @Override
    public void requestRoomShareOff(int id, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/kick_room");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Posts the room id and emoticon_id to send_mic_emoticon and parses the reply as a
     * BarrageMessage.
     */
    @Override
    public void requestPrivateMessage(int id, String emoticon_id, RequestDataCallback<BarrageMessage> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/send_mic_emoticon");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("emoticon_id", emoticon_id));
        HTTPCaller.Instance().post(BarrageMessage.class, url, list, requestDataCallback, false);
    }

    /**
     * Posts the room id and mode to change_mode and parses a LantaRenBaseP.
     */
    @Override
    public void requestRoomSetting(int id, String mode, RequestDataCallback<LantaRenBaseP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/change_mode");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("mode", mode));
        HTTPCaller.Instance().post(LantaRenBaseP.class, url, list, requestDataCallback, false);
    }

    /**
     * Posts the id and status to the auction report endpoint.
     */
    @Override
    public void requestRoomLeave(int id, int status, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("api/voice_room_auctions/report");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("status", status + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback, false);
    }

    /**
     * Fetches a caller-supplied path with the same next-page rule as the other paged requests; the
     * url parameter is reassigned to the resolved address before use.
     */
    @Override
    public void requestRoomModeSwitch(int id, String url, LantaRenModeP page, RequestDataCallback<LantaRenModeP> requestDataCallback) {
        url = RuntimeData.getInstance().getURL(url);
        int nextPage = 1;
        if (page != null && page.getDecorates() != null && page.getCurrent_page() != 0) {
            nextPage = page.getCurrent_page() + 1;
            if (nextPage >= page.getTotal_page())
                nextPage = page.getTotal_page();
        }
        // Here the id comes first with ? and the page follows with &, the opposite order to
        // requestForbidUserUpdate and requestRoomMemberPage.
        url += "?id=" + id;
        url += "&page=" + nextPage;
        HTTPCaller.Instance().get(LantaRenModeP.class, url, requestDataCallback);
    }

    /**
     * Posts to the report endpoint; id and on_mic are sent only when id is above zero, so an id of
     * 0 posts an empty form and on_mic is dropped with it.
     */
    @Override
    public void requestRoomCover(int id, int on_mic, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/report");
        List<NameValuePair> list = new ArrayList<>();
        if (id > 0) {
            list.add(new NameValuePair("id", id + ""));
            list.add(new NameValuePair("on_mic", on_mic + ""));
        }
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback, false);
    }

    /**
     * Fetches a ranking by GET; type and date are concatenated as given, so a null argument
     * becomes the text null in the query.
     */
    @Override
    public void requestRoomMemberList(int id, String type, String date, RequestDataCallback<UserListP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/ranking") + "?id=" + id;
        url = url + "&rank_type=" + type;
        url = url + "&rank_period=" + date;
        HTTPCaller.Instance().get(UserListP.class, url, requestDataCallback);
    }

    /**
     * Pages through the members endpoint by GET; with no previous list page 1 is asked for, and a
     * non-empty type is sent under the key from.
     */
    @Override
    public void requestRoomMemberPage(int family_id, UserListP userListP, String type, RequestDataCallback<UserListP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/members");
        int nextPage = 1;
        if (userListP != null && userListP.getUsers() != null && userListP.getCurrent_page() != 0) {
            nextPage = userListP.getCurrent_page() + 1;
            if (nextPage >= userListP.getTotal_page())
                nextPage = userListP.getTotal_page();
        }

        url += "?page=" + nextPage;
        url += "&id=" + family_id;
        if (!TextUtils.isEmpty(type))
            url += "&from=" + type;
        HTTPCaller.Instance().get(UserListP.class, url, requestDataCallback);
    }

    /**
     * Forwards to requestRoomTopic with an empty type, so only the id is posted to cancel_apply.
     */
    @Override
    public void requestRoomSeatOpen(int id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        requestRoomTopic("", id, requestDataCallback);
    }

    /**
     * Posts the room id to mode_list and parses the reply as LantaRenModeP.
     */
    @Override
    public void requestRoomModeList(int id, RequestDataCallback<LantaRenModeP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/mode_list");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(LantaRenModeP.class, url, list, requestDataCallback, false);
    }

    /**
     * Posts the room id to the lower_mic endpoint.
     */
    @Override
    public void requestRoomTag(int id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/lower_mic");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Posts room id and user id to user_profile and parses the reply as a User.
     */
    @Override
    public void requestRoomUserInfo(int id, int userId, RequestDataCallback<User> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/user_profile");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        list.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(User.class, url, list, requestDataCallback);
    }

    /**
     * Posts the id to the auction bid_config endpoint and parses an AuctionBidConfigP.
     */
    @Override
    public void requestAuctionBidConfig(int id, RequestDataCallback<AuctionBidConfigP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_room_auctions/bid_config");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(AuctionBidConfigP.class, url, list, requestDataCallback, false);
    }

    /**
     * Pages through auction histories by GET from the previous AuctionHistoryP, appending type
     * only when it is non-empty.
     */
    @Override
    public void requestAuctionHistory(String type, AuctionHistoryP page, RequestDataCallback<AuctionHistoryP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_room_auctions/histories");
        int nextPage = 1;
        if (page != null && page.getHistories() != null && page.getCurrent_page() != 0) {
            nextPage = page.getCurrent_page() + 1;
            if (nextPage >= page.getTotal_page())
                nextPage = page.getTotal_page();
        }
        url += "?page=" + nextPage;
        if (!TextUtils.isEmpty(type)) {
            url += "&type=" + type;
        }
        HTTPCaller.Instance().get(AuctionHistoryP.class, url, requestDataCallback);
    }

    /**
     * Forwards to requestVoiceAuthList for page 1 with no type, sending family_id as the id field.
     */
    @Override
    public void requestVoiceAuthUsers(int family_id, RequestDataCallback<VoiceAuthListP> requestDataCallback) {
        requestVoiceAuthList(family_id, 1, "", requestDataCallback);
    }

    /**
     * Posts the room id to the close endpoint and parses into the caller's clazz.
     */
    @Override
    public void requestRoomPage(int room_id, Class clazz, RequestDataCallback<? extends LantaRenBaseP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/close");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", room_id + ""));
        HTTPCaller.Instance().post(clazz, url, list, requestDataCallback);
    }

    /**
     * Posts familyId under the key id to the open_mic endpoint.
     */
    @Override
    public void requestRoomRank(int familyId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/open_mic");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", familyId + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Posts to invite with a String user id and an int type; content is added only for a non-empty
     * message.
     */
    @Override
    public void requestRoomInvite(String userId, int roomId, int type, String message, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/invite");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", roomId + ""));
        list.add(new NameValuePair("user_id", userId));
        list.add(new NameValuePair("type", type + ""));
        if (!TextUtils.isEmpty(message))
            list.add(new NameValuePair("content", message));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }

    /**
     * Posts to kick like the int overload, but takes the user id as a String and always adds type.
     */
    @Override
    public void requestRoomKick(String userId, int roomId, int type, RequestDataCallback<BaseProtocol> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/voice_rooms/kick");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", roomId + ""));
        list.add(new NameValuePair("user_id", userId));
        list.add(new NameValuePair("type", type + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, list, requestDataCallback);
    }
}
