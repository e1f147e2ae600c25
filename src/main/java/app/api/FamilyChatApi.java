/*
 * Declares the client calls for families and their group chat, each answering asynchronously
 * through a RequestDataCallback typed with the protocol or bean the reply is read as. Most methods
 * are abstract and left to an implementing class. The default methods at the end either build a
 * request themselves or forward to one of the abstract methods. A request they build resolves its
 * endpoint with RuntimeData.getInstance().getURL on a BaseConst.API constant and is sent through
 * HTTPCaller.Instance(). The static params helper turns alternating key and value strings into the
 * NameValuePair list those POST requests carry, and no state is kept here, so the methods impose
 * no call order of their own.
 */
package app.api;

import android.net.Uri;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.util.BaseConst;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Several names are overloaded by a default method with a different parameter list (getFamilyInfo,
 * updateFamilySetting, createFamily), so a call resolves by argument count and types:
 * getFamilyInfo(id, callback) reaches the daily bonus request below, while getFamilyInfo(a, b,
 * callback) reaches the implementation.
 */
public interface FamilyChatApi {

    void getFamilyDetail(String s, RequestDataCallback<Family> requestdatacallback);

    void getFamilyList(FamilyListP familylistp, RequestDataCallback<FamilyListP> requestdatacallback);

    void getFamilyInfo(String s, String s1, RequestDataCallback<Family> requestdatacallback);

    void updateFamilyInfo(String s, String s1, String s2, RequestDataCallback<Family> requestdatacallback);

    void setMemberRole(int i, int j, int k, RequestDataCallback<BaseProtocol> requestdatacallback);

    void editFamily(String s, String s1, Family family, RequestDataCallback<Family> requestdatacallback);

    void agreeApply(int i, int j, RequestDataCallback<BaseProtocol> requestdatacallback);

    void rejectApply(int i, int j, RequestDataCallback<BaseProtocol> requestdatacallback);

    void createFamily(String s, String s1, RequestDataCallback<Family> requestdatacallback);

    void searchFamilies(FamilyListP familylistp, RequestDataCallback<FamilyListP> requestdatacallback);

    void getMemberInfo(String s, String s1, RequestDataCallback<User> requestdatacallback);

    void applyToJoinFamily(String s, RequestDataCallback<BaseProtocol> requestdatacallback);

    void removeMember(int i, int j, RequestDataCallback<BaseProtocol> requestdatacallback);

    void updateFamilyNotice(String s, String s1, RequestDataCallback<Family> requestdatacallback);

    void setMuted(int i, int j, RequestDataCallback<BaseProtocol> requestdatacallback);

    void getFamilyById(int i, Family family, RequestDataCallback<Family> requestdatacallback);

    void updateFamilyName(String s, String s1, RequestDataCallback<Family> requestdatacallback);

    void getMyFamily(RequestDataCallback<Family> requestdatacallback);

    void inviteToFamily(String s, String s1, RequestDataCallback<BaseProtocol> requestdatacallback);

    void updateFamilySetting(String s, int i, String s1, String s2, RequestDataCallback<Family> requestdatacallback);

    void getInvitedFamilies(RequestDataCallback<FamilyListP> requestdatacallback);

    void setJoinMode(String s, int i, RequestDataCallback<BaseProtocol> requestdatacallback);

    void leaveFamily(String s, RequestDataCallback<BaseProtocol> requestdatacallback);

    void handleInvite(String s, int i, RequestDataCallback<BaseProtocol> requestdatacallback);

    void getFamilyMembers(int i, String s, UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback);

    void sendGroupMessage(Chat chat, RequestDataCallback<Chat> requestdatacallback);

    void getFamilyByCode(String s, RequestDataCallback<Family> requestdatacallback);

    void createFamilyWithProfile(String s, String s1, String s2, String s3, String s4, RequestDataCallback<Family> requestdatacallback);

    void refreshFamily(int i, Family family, RequestDataCallback<Family> requestdatacallback);

    void promoteUser(String s, String s1, RequestDataCallback<BaseProtocol> requestdatacallback);

    void kickMember(int i, int j, RequestDataCallback<BaseProtocol> requestdatacallback);

    void getGroupChatHistory(String s, String s1, RequestDataCallback<GroupChatMessageListP> requestdatacallback);

    void getChat(String s, String s1, RequestDataCallback<Chat> requestdatacallback);

    void setNotifyMode(String s, int i, RequestDataCallback<BaseProtocol> requestdatacallback);

    void dismissFamily(String s, RequestDataCallback<BaseProtocol> requestdatacallback);

    void verifyFamilyCode(String s, RequestDataCallback<BaseProtocol> requestdatacallback);

    void getFamilyRoomList(String s, String s1, FamilyListP familylistp, RequestDataCallback<FamilyListP> requestdatacallback);

    void getLoveList(int i, LoveListP lovelistp, RequestDataCallback<LoveListP> requestdatacallback);

    void getApplyList(String s, UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback);


    /**
     * Enters a family's chat (with the red packet that invited the user, if any), answering the
     * family as the server has it.
     */
    void enterFamily(String familyId, String redPacketId, RequestDataCallback<Family> requestdatacallback);

    /**
     * The page argument is a UserListP, the same type the callback answers.
     */
    void getFamilyMembersPage(String familyId, UserListP page, RequestDataCallback<UserListP> requestdatacallback);

    void approveFamilyApply(String familyId, int userId, RequestDataCallback<BaseProtocol> requestdatacallback);

    /**
     * Takes several family ids as one string; how they are joined is left to the caller and the
     * implementation.
     */
    void batchApplyFamily(String familyIds, RequestDataCallback<BaseProtocol> requestdatacallback);

    void acceptFamilyInvitation(String familyId, String from, RequestDataCallback<BaseProtocol> requestdatacallback);

    // The family chat's calls (app.family.chat.FamilyChatPresenter), in the names it uses.

    /**
     * The daily sign-in of the family (its bonus).
     */
    default void getFamilyInfo(String familyId, RequestDataCallback<Family> callback) {
        // Posts only the family id under the key "id" and reads the reply as a Family; adding a
        // second string would select the abstract two-string overload instead and skip this
        // request.
        HTTPCaller.Instance().post(Family.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILIES_DAILY_BONUS),
                params("id", familyId), callback);
    }

    /**
     * Sets a member's role (permit).
     */
    default void getFamilyMember(int familyId, int role, RequestDataCallback<BaseProtocol> callback) {
        // Both ints become decimal strings by concatenation with "", so familyId 12 and role 2
        // post id=12 and role=2 to the permit endpoint.
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILIES_PERMIT),
                params("id", familyId + "", "role", role + ""), callback);
    }

    /**
     * Recalls one of the family chat's messages.
     */
    default void getChatHistory(String familyId, String chatId, RequestDataCallback<Chat> callback) {
        // The family id goes out as family_id and the message id as id, unlike most calls here
        // where the family id is sent as "id", so swapping the two arguments sends each value
        // under the other's key.
        HTTPCaller.Instance().post(Chat.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILY_CHATS_RECALL),
                params("family_id", familyId, "id", chatId), callback);
    }

    default void getGroupChatMessages(String familyId, String chatId, RequestDataCallback<GroupChatMessageListP> callback) {
        // Adds no request of its own; the result is whatever the implementation of
        // getGroupChatHistory does with the same two strings.
        getGroupChatHistory(familyId, chatId, callback);
    }

    /**
     * Mutes the family chat for a time (type: whom, time: how long).
     */
    default void getFamilyTask(int familyId, int type, int time, RequestDataCallback<BaseProtocol> callback) {
        // Uses the same forbidden endpoint as muteFamilyMember but sends type and time instead of
        // status; for familyId 7, type 1 and time 60 the body is id=7, type=1, time=60.
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILIES_FORBIDDEN),
                params("id", familyId + "", "type", type + "", "time", time + ""), callback);
    }

    /**
     * Sets the role the family's settings are open to.
     */
    default void getFamilyRank(int familyId, int role, RequestDataCallback<BaseProtocol> callback) {
        // Posts to the same update endpoint as updateFamilySetting, setVisitorPattern and
        // updateFamilyProfile; only the keys sent differ between these calls, here id and role.
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILIES_UPDATE),
                params("id", familyId + "", "role", role + ""), callback);
    }

    default void updateFamilySetting(int familyId, int value, RequestDataCallback<BaseProtocol> callback) {
        // Sends the number under the key value and answers a BaseProtocol, whereas the abstract
        // updateFamilySetting with a string first argument and two more strings answers a Family.
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILIES_UPDATE),
                params("id", familyId + "", "value", value + ""), callback);
    }

    /**
     * Mutes (1) or unmutes (0) the whole family chat.
     */
    default void muteFamilyMember(String familyId, int mute, RequestDataCallback<BaseProtocol> callback) {
        // familyId is a String here and is passed unchanged; mute is concatenated without a range
        // check, so any int other than 1 or 0 is sent as its decimal string.
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILIES_FORBIDDEN),
                params("id", familyId, "status", mute + ""), callback);
    }

    default void getFamilyMemberInfo(String familyId, String userId, RequestDataCallback<User> callback) {
        // Only forwards to getMemberInfo with the same family and user ids, so the User delivered
        // depends on that implementation.
        getMemberInfo(familyId, userId, callback);
    }

    default void sendChat(Chat chat, RequestDataCallback<Chat> callback) {
        // Forwards the Chat object unchanged to sendGroupMessage; the reply arrives on the same
        // Chat callback.
        sendGroupMessage(chat, callback);
    }

    /**
     * Leaves the family.
     */
    default void getFamilyApply(String familyId, RequestDataCallback<BaseProtocol> callback) {
        // Delegates to leaveFamily; nothing is posted here.
        leaveFamily(familyId, callback);
    }

    /**
     * Tells the server the user is in the family chat (and in its voice room, 0 for none).
     */
    default void getFamilyLevel(int familyId, int roomId, RequestDataCallback<BaseProtocol> callback) {
        // roomId is sent even when it is 0, giving voice_room_id=0, because the value is
        // concatenated without a check.
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILIES_VISITORS),
                params("id", familyId + "", "voice_room_id", roomId + ""), callback);
    }

    /**
     * Removes members (their ids, comma-joined) from the family.
     */
    default void removeMembers(String familyId, String userIds, RequestDataCallback<Family> callback) {
        // userIds is sent as one string, so removing members 3 and 5 means passing "3,5"; the
        // reply is read as a Family.
        HTTPCaller.Instance().post(Family.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILIES_KICK),
                params("id", familyId, "user_ids", userIds), callback);
    }

    /**
     * Whether visitors see the family chat (visitor_pattern_status).
     */
    default void setVisitorPattern(String familyId, int status, RequestDataCallback<BaseProtocol> callback) {
        // status is sent as its decimal string under visitor_pattern_status, with no check of its
        // value.
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILIES_UPDATE),
                params("id", familyId, "visitor_pattern_status", status + ""), callback);
    }

    /**
     * Saves the family's avatar, notice and name.
     */
    default void updateFamilyProfile(String familyId, String avatarUrl, String notice, String name, String extra,
                                     RequestDataCallback<Family> callback) {
        // Keys go out in the order id, avatar_url, notice, name, and params does no filtering, so
        // a null string is handed on to NameValuePair as it is.
        HTTPCaller.Instance().post(Family.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILIES_UPDATE),
                params("id", familyId, "avatar_url", avatarUrl, "notice", notice, "name", name), callback);
    }

    // The family's member authorization list (app.family.auth.FamilyAuthPresenter), in the names it uses.

    /**
     * Pages through the members to authorize, found by a keyword; a family without members asks for
     * the first page, else for the page after the one it holds.
     */
    default void updateFamily(String familyId, String keyword, Family family, RequestDataCallback<Family> callback) {
        // A family whose getMembers() is non-null and whose getCurrent_page() is 3 asks for page
        // 4; a null family, or one whose member list is null, asks for page 1 even if it carries a
        // page number.
        int page = family == null || family.getMembers() == null ? 1 : family.getCurrent_page() + 1;
        // Unlike the POST calls, the parameters go into the query string; familyId is appended as
        // given, and only the keyword is percent-encoded.
        String url = RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILIES_AUTH_LIST) + "?id=" + familyId + "&page=" + page;
        if (!TextUtils.isEmpty(keyword)) {
            // Uri.encode escapes spaces and reserved characters, so a keyword such as "a&b" stays
            // one value instead of adding a parameter; a null or empty keyword is left out by the
            // TextUtils.isEmpty check.
            url += "&keyword=" + Uri.encode(keyword);
        }
        // The reply is read as a Family, the same type a caller passes back in on the next call to
        // compute the following page.
        HTTPCaller.Instance().get(Family.class, url, callback);
    }

    /**
     * Sets the authorization status of members (their ids, comma-joined), answering the changed members.
     */
    default void createFamily(String familyId, String userIds, String status, RequestDataCallback<Family> callback) {
        // Four arguments reach this default and three reach the abstract createFamily; status is
        // passed through as a string without any check of its value.
        HTTPCaller.Instance().post(Family.class, RuntimeData.getInstance().getURL(BaseConst.API.API_FAMILIES_AUTH),
                params("id", familyId, "user_ids", userIds, "status", status), callback);
    }

    /**
     * Shared by the POST defaults above to build their bodies from literal keys paired with
     * argument values.
     */
    static List<NameValuePair> params(String... keyValues) {
        List<NameValuePair> list = new ArrayList<>();
        // Reads the arguments in pairs from index 0, so ("id","5","role","2") yields id=5 and
        // role=2. The loop stops when no value follows a key: an odd count drops the last key, and
        // an empty array yields an empty list.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            list.add(new NameValuePair(keyValues[i], keyValues[i + 1]));
        }
        // A new list is built on each call, so no two requests share one.
        return list;
    }
}
