/*
 * Maps each family operation of FamilyChatApi onto one HTTPCaller request: reads are GETs whose
 * fields query builds into the url, writes are POSTs with form fields. Fields come from
 * StoreRequests.fields, which leaves out any pair whose value is null, so null String arguments
 * vanish from the request while int arguments are always sent. Paged lists take the previous
 * page's protocol object and ask for nextPage of it. Several methods share one endpoint and differ
 * only in their fields, and a few delegate to another method here.
 */
package store;

import static store.StoreRequests.*;

import app.api.FamilyChatApi;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.model.net.HTTPCaller;
import com.app.util.BaseConst;
import com.app.model.net.NameValuePair;

import java.util.List;

/**
 * The family store behind ApiFactory.getWalletApi: family profile, members, applications and invitations, sent through HTTPCaller.
 */
public class WalletStore implements FamilyChatApi {
    private static WalletStore instance;

    /**
     * Lazy creation is synchronized so concurrent first calls still yield one instance.
     */
    public static synchronized WalletStore getInstance() {
        if (instance == null) {
            instance = new WalletStore();
        }
        return instance;
    }

    @Override
    public void getFamilyDetail(String familyId, RequestDataCallback<Family> requestdatacallback) {
        // Example: familyId "12" gives API_FAMILIES_PROFILE?id=12; a null familyId drops the field
        // and sends the bare path.
        HTTPCaller.Instance().get(Family.class, query(BaseConst.API.API_FAMILIES_PROFILE, fields("id", familyId)), requestdatacallback);
    }

    @Override
    public void getFamilyList(FamilyListP familylistp, RequestDataCallback<FamilyListP> requestdatacallback) {
        // nextPage picks the page: a null list or current_page 0 asks for page 1; current 2 of 5
        // asks for 3; current 5 of 5 asks for 5 again, so paging past the end repeats the last
        // page.
        HTTPCaller.Instance().get(FamilyListP.class, query(BaseConst.API.API_FAMILIES_RECOMMEND, fields("page", nextPage(familylistp))), requestdatacallback);
    }

    @Override
    public void getFamilyInfo(String familyId, String userId, RequestDataCallback<Family> requestdatacallback) {
        // Same endpoint as getFamilyDetail with user_id added; a null userId makes the two
        // requests identical.
        HTTPCaller.Instance().get(Family.class, query(BaseConst.API.API_FAMILIES_PROFILE, fields("id", familyId, "user_id", userId)), requestdatacallback);
    }

    @Override
    public void updateFamilyInfo(String familyId, String name, String avatarUrl, RequestDataCallback<Family> requestdatacallback) {
        // Only non-null arguments are sent, so passing null for name or avatarUrl leaves that
        // field out of the update.
        HTTPCaller.Instance().post(Family.class, BaseConst.API.API_FAMILIES_UPDATE, fields("id", familyId, "name", name, "avatar_url", avatarUrl), requestdatacallback);
    }

    @Override
    public void setMemberRole(int familyId, int userId, int role, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // All three ints are always sent, as their decimal text.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_PERMIT, fields("id", familyId, "user_id", userId, "role", role), requestdatacallback);
    }

    @Override
    public void editFamily(String familyId, String action, Family family, RequestDataCallback<Family> requestdatacallback) {
        // beanFields sends the family's flat text, number and boolean fields; nested objects other
        // than image, audio or video are skipped.
        List<NameValuePair> params = beanFields(family);
        // id and action are added after the bean's fields, so if the bean also has an id, both
        // pairs are posted, the bean's first.
        params.addAll(fields("id", familyId, "action", action));
        HTTPCaller.Instance().post(Family.class, BaseConst.API.API_FAMILIES_UPDATE, params, requestdatacallback);
    }

    @Override
    public void agreeApply(int familyId, int userId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Status 1 on API_FAMILIES_AUTH; rejectApply posts the same fields with status 2.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_AUTH, fields("id", familyId, "user_id", userId, "status", 1), requestdatacallback);
    }

    @Override
    public void rejectApply(int familyId, int userId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_AUTH, fields("id", familyId, "user_id", userId, "status", 2), requestdatacallback);
    }

    @Override
    public void createFamily(String name, String avatarUrl, RequestDataCallback<Family> requestdatacallback) {
        // createFamilyWithProfile posts to the same endpoint with notice, description and tag as
        // well.
        HTTPCaller.Instance().post(Family.class, BaseConst.API.API_FAMILIES_CREATE, fields("name", name, "avatar_url", avatarUrl), requestdatacallback);
    }

    @Override
    public void searchFamilies(FamilyListP familylistp, RequestDataCallback<FamilyListP> requestdatacallback) {
        // Pages like getFamilyList but against API_FAMILIES_SEARCH, with no keyword;
        // getFamilyRoomList sends one.
        HTTPCaller.Instance().get(FamilyListP.class, query(BaseConst.API.API_FAMILIES_SEARCH, fields("page", nextPage(familylistp))), requestdatacallback);
    }

    @Override
    public void getMemberInfo(String familyId, String userId, RequestDataCallback<User> requestdatacallback) {
        // Answers a User rather than a Family, from the family-scoped profile endpoint.
        HTTPCaller.Instance().get(User.class, query(BaseConst.API.API_FAMILIES_USER_PROFILE, fields("id", familyId, "user_id", userId)), requestdatacallback);
    }

    @Override
    public void applyToJoinFamily(String familyId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Posts only id; handleInvite and acceptFamilyInvitation reuse API_FAMILIES_JOIN with a
        // status field added.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_JOIN, fields("id", familyId), requestdatacallback);
    }

    @Override
    public void removeMember(int familyId, int userId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // kickMember delegates here, so both send the same request.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_KICK, fields("id", familyId, "user_id", userId), requestdatacallback);
    }

    @Override
    public void updateFamilyNotice(String familyId, String notice, RequestDataCallback<Family> requestdatacallback) {
        // A null notice drops the field, leaving a request with only id.
        HTTPCaller.Instance().post(Family.class, BaseConst.API.API_FAMILIES_UPDATE, fields("id", familyId, "notice", notice), requestdatacallback);
    }

    @Override
    public void setMuted(int familyId, int userId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Posts no on/off flag, only the two ids.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_FORBIDDEN, fields("id", familyId, "user_id", userId), requestdatacallback);
    }

    @Override
    public void getFamilyById(int familyId, Family family, RequestDataCallback<Family> requestdatacallback) {
        // Converts familyId to text and reuses getFamilyDetail's request; for example 7 sends
        // id=7.
        getFamilyDetail(String.valueOf(familyId), requestdatacallback);
    }

    @Override
    public void updateFamilyName(String familyId, String name, RequestDataCallback<Family> requestdatacallback) {
        // One of several API_FAMILIES_UPDATE callers; each sends just the fields it changes
        // alongside id.
        HTTPCaller.Instance().post(Family.class, BaseConst.API.API_FAMILIES_UPDATE, fields("id", familyId, "name", name), requestdatacallback);
    }

    @Override
    public void getMyFamily(RequestDataCallback<Family> requestdatacallback) {
        // No query fields: the plain API_USER_FAMILIES path; getInvitedFamilies adds type=invited
        // to the same path.
        HTTPCaller.Instance().get(Family.class, BaseConst.API.API_USER_FAMILIES, requestdatacallback);
    }

    @Override
    public void inviteToFamily(String familyId, String userId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_SHARE, fields("id", familyId, "user_id", userId), requestdatacallback);
    }

    @Override
    public void updateFamilySetting(String familyId, int joinLimit, String fortuneLevel, String charmLevel, RequestDataCallback<Family> requestdatacallback) {
        // joinLimit is always sent; each level string is sent only when non-null.
        HTTPCaller.Instance().post(Family.class, BaseConst.API.API_FAMILIES_UPDATE, fields("id", familyId, "limit_join", joinLimit,
                "limit_fortune_level", fortuneLevel, "limit_charm_level", charmLevel), requestdatacallback);
    }

    @Override
    public void getInvitedFamilies(RequestDataCallback<FamilyListP> requestdatacallback) {
        // Takes no list object, so unlike the other list calls it never asks for a page.
        HTTPCaller.Instance().get(FamilyListP.class, query(BaseConst.API.API_USER_FAMILIES, fields("type", "invited")), requestdatacallback);
    }

    @Override
    public void setJoinMode(String familyId, int joinMode, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // joinMode is an int and is always sent, even when 0.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_UPDATE, fields("id", familyId, "join_mode", joinMode), requestdatacallback);
    }

    @Override
    public void leaveFamily(String familyId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_LEAVE, fields("id", familyId), requestdatacallback);
    }

    @Override
    public void handleInvite(String familyId, int status, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // status is passed through as given; acceptFamilyInvitation fixes it to 1 and adds from.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_JOIN, fields("id", familyId, "status", status), requestdatacallback);
    }

    @Override
    public void getFamilyMembers(int familyId, String type, UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback) {
        // The type filter is dropped when null; the page follows nextPage of the previous list.
        HTTPCaller.Instance().get(UserListP.class, query(BaseConst.API.API_FAMILIES_MEMBERS, fields("id", familyId, "type", type, "page", nextPage(userlistp))), requestdatacallback);
    }

    @Override
    public void sendGroupMessage(Chat chat, RequestDataCallback<Chat> requestdatacallback) {
        // The chat's form comes from beanFields: its plain fields, plus file_oss_url and duration
        // taken from an image, audio or video object, each left out when absent.
        HTTPCaller.Instance().post(Chat.class, BaseConst.API.API_FAMILY_CHATS_CREATE, beanFields(chat), requestdatacallback);
    }

    @Override
    public void getFamilyByCode(String code, RequestDataCallback<Family> requestdatacallback) {
        // The code is sent as id to the profile endpoint, so this is getFamilyDetail with the code
        // in place of the id.
        HTTPCaller.Instance().get(Family.class, query(BaseConst.API.API_FAMILIES_PROFILE, fields("id", code)), requestdatacallback);
    }

    @Override
    public void createFamilyWithProfile(String name, String avatarUrl, String notice, String description, String tag, RequestDataCallback<Family> requestdatacallback) {
        // Any null argument is simply absent from the form.
        HTTPCaller.Instance().post(Family.class, BaseConst.API.API_FAMILIES_CREATE, fields("name", name, "avatar_url", avatarUrl, "notice", notice,
                "description", description, "tag", tag), requestdatacallback);
    }

    @Override
    public void refreshFamily(int familyId, Family family, RequestDataCallback<Family> requestdatacallback) {
        // Same request as getFamilyById.
        getFamilyDetail(String.valueOf(familyId), requestdatacallback);
    }

    @Override
    public void promoteUser(String familyId, String userId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_SET_ELDER, fields("id", familyId, "user_id", userId), requestdatacallback);
    }

    @Override
    public void kickMember(int familyId, int userId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Sends exactly removeMember's request.
        removeMember(familyId, userId, requestdatacallback);
    }

    @Override
    public void getGroupChatHistory(String familyId, String chatId, RequestDataCallback<GroupChatMessageListP> requestdatacallback) {
        // Fields here are family_id and chat_id, not id, unlike the family endpoints.
        HTTPCaller.Instance().get(GroupChatMessageListP.class, query(BaseConst.API.API_FAMILY_CHATS, fields("family_id", familyId, "chat_id", chatId)), requestdatacallback);
    }

    @Override
    public void getChat(String familyId, String chatId, RequestDataCallback<Chat> requestdatacallback) {
        // The detail path is API_FAMILY_CHATS with /detail appended before query adds
        // ?family_id=…&id=….
        HTTPCaller.Instance().get(Chat.class, query(BaseConst.API.API_FAMILY_CHATS + "/detail", fields("family_id", familyId, "id", chatId)), requestdatacallback);
    }

    @Override
    public void setNotifyMode(String familyId, int status, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // status goes out as notify_status on the update endpoint.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_UPDATE, fields("id", familyId, "notify_status", status), requestdatacallback);
    }

    @Override
    public void dismissFamily(String familyId, RequestDataCallback<BaseProtocol> requestdatacallback) {
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_DISBAND, fields("id", familyId), requestdatacallback);
    }

    @Override
    public void verifyFamilyCode(String code, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Answers a bare BaseProtocol, from the profile endpoint with a code field.
        HTTPCaller.Instance().get(BaseProtocol.class, query(BaseConst.API.API_FAMILIES_PROFILE, fields("code", code)), requestdatacallback);
    }

    @Override
    public void getFamilyRoomList(String type, String keyword, FamilyListP familylistp, RequestDataCallback<FamilyListP> requestdatacallback) {
        // Field order is type, keyword, page; a null type or keyword is left out and the remaining
        // values are url-encoded by query.
        HTTPCaller.Instance().get(FamilyListP.class, query(BaseConst.API.API_FAMILIES_SEARCH, fields("type", type, "keyword", keyword, "page", nextPage(familylistp))), requestdatacallback);
    }

    @Override
    public void getLoveList(int familyId, LoveListP lovelistp, RequestDataCallback<LoveListP> requestdatacallback) {
        // Pages the ranking by nextPage of the previous LoveListP.
        HTTPCaller.Instance().get(LoveListP.class, query(BaseConst.API.API_FAMILIES_LOVE_RANKING, fields("id", familyId, "page", nextPage(lovelistp))), requestdatacallback);
    }

    @Override
    public void getApplyList(String familyId, UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback) {
        // Pages API_FAMILIES_AUTH_LIST the same way as the member lists.
        HTTPCaller.Instance().get(UserListP.class, query(BaseConst.API.API_FAMILIES_AUTH_LIST, fields("id", familyId, "page", nextPage(userlistp))), requestdatacallback);
    }


    /**
     * Enters the family's chat (with the red packet that invited the user, if any), answering the
     * family as the server has it (BaseConst API_FAMILIES_ENTER).
     */
    @Override
    public void enterFamily(String familyId, String redPacketId, RequestDataCallback<Family> requestdatacallback) {
        // A null redPacketId drops red_packet_id, so entering without a packet sends just id.
        HTTPCaller.Instance().post(Family.class, BaseConst.API.API_FAMILIES_ENTER, fields("id", familyId, "red_packet_id", redPacketId), requestdatacallback);
    }

    /**
     * A page of the family's black list (blacklist.FamilyBlacklistPresenter).
     */
    @Override
    public void getFamilyMembersPage(String familyId, UserListP userListP, RequestDataCallback<UserListP> callback) {
        // Sends id and the next page to API_USER_FAMILIES_BLACK_LIST, paged like the member list.
        HTTPCaller.Instance().get(UserListP.class, query(BaseConst.API.API_USER_FAMILIES_BLACK_LIST, fields("id", familyId, "page", nextPage(userListP))), callback);
    }

    /**
     * Takes a user off the family's black list (blacklist.FamilyBlacklistPresenter).
     */
    @Override
    public void approveFamilyApply(String familyId, int userId, RequestDataCallback<BaseProtocol> callback) {
        // userId is an int, so user_id is always present.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_FAMILIES_UN_BLACK, fields("id", familyId, "user_id", userId), callback);
    }

    /**
     * Applies to several families at once (com.bravatro.kiwi.dialog.JoinFamilyLimitDialog: ids
     * joined by commas).
     */
    @Override
    public void batchApplyFamily(String familyIds, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // The comma-joined ids go out as one ids field; nothing here splits or checks them.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_FAMILIES_BATCH_JOIN, fields("ids", familyIds), requestdatacallback);
    }

    /**
     * Accepts the invitation to a family (com.bravatro.kiwi.dialog.InvitationJoinFamilyDialog).
     */
    @Override
    public void acceptFamilyInvitation(String familyId, String from, RequestDataCallback<BaseProtocol> requestdatacallback) {
        // Same join endpoint as applyToJoinFamily and handleInvite, with status fixed to 1 and a
        // null from dropped.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_JOIN, fields("id", familyId, "from", from, "status", 1), requestdatacallback);
    }
}
