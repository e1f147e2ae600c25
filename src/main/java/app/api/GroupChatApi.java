/*
 * Declares group-chat requests, each asynchronous and answered through a RequestDataCallback typed
 * to the expected protocol object. Only recallChat has a body: it builds the form pairs group_id
 * and id, posts them through the shared HTTPCaller to the recall endpoint and parses the reply as
 * a Chat, so implementers inherit it unless they override it.
 */
package app.api;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.util.BaseConst;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Forbidden;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

public interface GroupChatApi {

    /**
     * Same parameters and result type as fetchForbidden; within this interface the two differ only
     * in name.
     */
    void fetchForbiddenList(String groupId, String userId, RequestDataCallback<Forbidden> callback);

    void fetchGroupUsers(String groupId, String type, UserListP userListP, RequestDataCallback<UserListP> callback);

    void fetchGroupChat(String groupId, String userId, RequestDataCallback<GroupChat> callback);

    void fetchGroupUser(String groupId, String userId, RequestDataCallback<User> callback);

    void fetchGroupList(GroupChatListP groupChatListP, String type, RequestDataCallback<GroupChatListP> callback);

    /**
     * The only member without a callback: it returns nothing and reports no result.
     */
    void clearGroupCache(String groupId);

    void fetchForbidden(String groupId, String userId, RequestDataCallback<Forbidden> callback);

    void fetchGroupMembers(int roomId, String type, UserListP userListP, RequestDataCallback<UserListP> callback);

    void sendChat(Chat chat, RequestDataCallback<Chat> callback);

    void leaveGroup(String groupId, String userId, RequestDataCallback<BaseProtocol> callback);

    void fetchGroupMessages(String groupId, String messageId, RequestDataCallback<GroupChatMessageListP> callback);

    void fetchChat(String groupId, String messageId, RequestDataCallback<GroupChat> callback);

    void fetchLoveList(int roomId, LoveListP loveList, RequestDataCallback<LoveListP> callback);


    /**
     * Recalls one of the group chat's messages.
     */
    default void recallChat(String groupId, String chatId, RequestDataCallback<Chat> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("group_id", groupId));
        params.add(new NameValuePair("id", chatId));
        // The endpoint url is looked up from RuntimeData by the API_GROUP_CHATS_RECALL constant at
        // call time, and the reply to the post is parsed into Chat.class before it reaches the
        // callback.
        HTTPCaller.Instance().post(Chat.class, RuntimeData.getInstance().getURL(BaseConst.API.API_GROUP_CHATS_RECALL),
                params, callback);
    }
}
