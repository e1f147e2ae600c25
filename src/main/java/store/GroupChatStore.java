/*
 * Turns group chat actions into HTTPCaller requests. Reads go out as GET paths that query builds
 * from named fields, and changes go out as POSTs whose bodies come from fields or, for a chat
 * message, from beanFields. Paged lists take their page from nextPage on the list shown so far.
 * Two methods only forward: fetchGroupMembers calls fetchGroupUsers and fetchChat calls
 * fetchGroupChat. Muting and unmuting share one endpoint, told apart by a status of 1 or 0, and
 * nothing is cached, so every call reaches the server.
 */
package store;

import static store.StoreRequests.*;

import app.api.GroupChatApi;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Forbidden;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;
import com.app.model.net.HTTPCaller;
import com.app.util.BaseConst;

/**
 * The group chat store behind ApiFactory.getGroupChatApi: group members, messages, forbidden state and leaving, sent through HTTPCaller.
 */
public class GroupChatStore implements GroupChatApi {
    /**
     * The shared store, created on first use by getInstance.
     */
    private static GroupChatStore instance;

    /**
     * Synchronized so that concurrent first calls still yield one store.
     */
    public static synchronized GroupChatStore getInstance() {
        if (instance == null) {
            instance = new GroupChatStore();
        }
        return instance;
    }

    /**
     * A status of 0 lifts the mute; fetchForbidden posts the same fields with status 1.
     */
    @Override
    public void fetchForbiddenList(String groupId, String userId, RequestDataCallback<Forbidden> callback) {
        // GroupChatPresenter.unmuteMember: lifts the member's mute.
        HTTPCaller.Instance().post(Forbidden.class, BaseConst.API.API_GROUPS_FORBIDDEN, fields("group_id", groupId, "user_id", userId, "status", 0), callback);
    }

    @Override
    public void fetchGroupUsers(String groupId, String type, UserListP userListP, RequestDataCallback<UserListP> callback) {
        // The group id, the member type and the next page go into the query through query and
        // fields.
        HTTPCaller.Instance().get(UserListP.class, query(BaseConst.API.API_GROUPS_USERS, fields("group_id", groupId, "type", type, "page", nextPage(userListP))), callback);
    }

    @Override
    public void fetchGroupChat(String groupId, String chatId, RequestDataCallback<GroupChat> callback) {
        // GroupChatPresenter.fetchGroupChat(group_id, chat_id): enters the group and gets its profile.
        HTTPCaller.Instance().post(GroupChat.class, BaseConst.API.API_GROUPS_ENTER, fields("group_id", groupId, "chat_id", chatId), callback);
    }

    @Override
    public void fetchGroupUser(String groupId, String userId, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().get(User.class, query(BaseConst.API.API_GROUPS_USER_PROFILE, fields("group_id", groupId, "user_id", userId)), callback);
    }

    @Override
    public void fetchGroupList(GroupChatListP groupChatListP, String type, RequestDataCallback<GroupChatListP> callback) {
        // type selects the group list, and the page comes from the list shown so far.
        HTTPCaller.Instance().get(GroupChatListP.class, query(BaseConst.API.API_GROUPS, fields("type", type, "page", nextPage(groupChatListP))), callback);
    }

    @Override
    public void clearGroupCache(String groupId) {
        // Nothing of a group is cached here: every fetch asks the server.
    }

    @Override
    public void fetchForbidden(String groupId, String userId, RequestDataCallback<Forbidden> callback) {
        // GroupChatPresenter.muteMember: mutes the member (the answer carries the diamonds left).
        HTTPCaller.Instance().post(Forbidden.class, BaseConst.API.API_GROUPS_FORBIDDEN, fields("group_id", groupId, "user_id", userId, "status", 1), callback);
    }

    @Override
    public void fetchGroupMembers(int roomId, String type, UserListP userListP, RequestDataCallback<UserListP> callback) {
        // The int room id is sent as the group id string, e.g. room 12 asks for group_id "12".
        fetchGroupUsers(String.valueOf(roomId), type, userListP, callback);
    }

    @Override
    public void sendChat(Chat chat, RequestDataCallback<Chat> callback) {
        // The whole chat bean becomes the post body through beanFields, so its fields decide what
        // is sent.
        HTTPCaller.Instance().post(Chat.class, BaseConst.API.API_GROUPS_CHATS_CREATE, beanFields(chat), callback);
    }

    @Override
    public void leaveGroup(String groupId, String userId, RequestDataCallback<BaseProtocol> callback) {
        // GroupChatPresenter.dismissMember: puts the member out of the group.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_GROUPS_KICK_OUT, fields("group_id", groupId, "user_id", userId), callback);
    }

    @Override
    public void fetchGroupMessages(String groupId, String messageId, RequestDataCallback<GroupChatMessageListP> callback) {
        // messageId is sent as chat_id next to the group id.
        HTTPCaller.Instance().get(GroupChatMessageListP.class, query(BaseConst.API.API_GROUPS_CHATS, fields("group_id", groupId, "chat_id", messageId)), callback);
    }

    @Override
    public void fetchChat(String groupId, String messageId, RequestDataCallback<GroupChat> callback) {
        // GroupChatListPresenter opens the group from the list: enters it and gets its profile.
        fetchGroupChat(groupId, messageId, callback);
    }

    @Override
    public void fetchLoveList(int roomId, LoveListP loveList, RequestDataCallback<LoveListP> callback) {
        // Here the int roomId goes to fields as group_id directly, without the string conversion
        // that fetchGroupMembers does.
        HTTPCaller.Instance().get(LoveListP.class, query(BaseConst.API.API_GROUPS_LOVE_RANKING, fields("group_id", roomId, "page", nextPage(loveList))), callback);
    }

}
