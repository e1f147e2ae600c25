package store;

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
import com.app.model.net.NameValuePair;
import com.app.model.protocol.CoreListProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * The store behind ApiFactory.getMediaApi (the same group chat requests as GroupChatStore).
 */
public class MediaDataStore implements GroupChatApi {
    private static MediaDataStore instance;

    public static synchronized MediaDataStore getInstance() {
        if (instance == null) {
            instance = new MediaDataStore();
        }
        return instance;
    }

    private static List<NameValuePair> fields(Object... nameValues) {
        List<NameValuePair> list = new ArrayList<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (nameValues[i + 1] != null) {
                list.add(new NameValuePair(String.valueOf(nameValues[i]), String.valueOf(nameValues[i + 1])));
            }
        }
        return list;
    }

    private static String query(String path, List<NameValuePair> fields) {
        StringBuilder url = new StringBuilder(path);
        for (NameValuePair field : fields) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(field.getName()).append('=').append(android.net.Uri.encode(field.getValue()));
        }
        return url.toString();
    }

    private static int nextPage(CoreListProtocol listP) {
        if (listP == null || listP.getCurrent_page() == 0) {
            return 1;
        }
        return Math.min(listP.getCurrent_page() + 1, Math.max(1, listP.getTotal_page()));
    }

    @Override
    public void fetchForbiddenList(String groupId, String userId, RequestDataCallback<Forbidden> callback) {
        List<NameValuePair> params = fields("group_id", groupId, "user_id", userId);
        HTTPCaller.Instance().get(Forbidden.class, query("/api/groups/forbidden_list", params), callback);
    }

    @Override
    public void fetchGroupUsers(String groupId, String type, UserListP userListP, RequestDataCallback<UserListP> callback) {
        List<NameValuePair> params = fields("group_id", groupId, "type", type);
        params.add(new NameValuePair("page", String.valueOf(nextPage(userListP))));
        HTTPCaller.Instance().get(UserListP.class, query("/api/groups/group_users", params), callback);
    }

    @Override
    public void fetchGroupChat(String groupId, String userId, RequestDataCallback<GroupChat> callback) {
        List<NameValuePair> params = fields("group_id", groupId, "user_id", userId);
        HTTPCaller.Instance().get(GroupChat.class, query("/api/groups/group_chat", params), callback);
    }

    @Override
    public void fetchGroupUser(String groupId, String userId, RequestDataCallback<User> callback) {
        List<NameValuePair> params = fields("group_id", groupId, "user_id", userId);
        HTTPCaller.Instance().get(User.class, query("/api/groups/group_user", params), callback);
    }

    @Override
    public void fetchGroupList(GroupChatListP groupChatListP, String type, RequestDataCallback<GroupChatListP> callback) {
        List<NameValuePair> params = fields("type", type);
        params.add(new NameValuePair("page", String.valueOf(nextPage(groupChatListP))));
        HTTPCaller.Instance().get(GroupChatListP.class, query("/api/groups/group_list", params), callback);
    }

    @Override
    public void clearGroupCache(String groupId) {
        List<NameValuePair> params = fields("group_id", groupId);
        HTTPCaller.Instance().post(com.app.model.protocol.GeneralResultP.class, "/api/groups/clear_group_cache", params, null);
    }

    @Override
    public void fetchForbidden(String groupId, String userId, RequestDataCallback<Forbidden> callback) {
        List<NameValuePair> params = fields("group_id", groupId, "user_id", userId);
        HTTPCaller.Instance().get(Forbidden.class, query("/api/groups/forbidden", params), callback);
    }

    @Override
    public void fetchGroupMembers(int roomId, String type, UserListP userListP, RequestDataCallback<UserListP> callback) {
        List<NameValuePair> params = fields("room_id", String.valueOf(roomId), "type", type);
        params.add(new NameValuePair("page", String.valueOf(nextPage(userListP))));
        HTTPCaller.Instance().get(UserListP.class, query("/api/groups/group_members", params), callback);
    }

    @Override
    public void sendChat(Chat chat, RequestDataCallback<Chat> callback) {
        List<NameValuePair> params = fields("chat", com.alibaba.fastjson.JSON.toJSONString(chat));
        HTTPCaller.Instance().post(Chat.class, "/api/groups/send_chat", params, callback);
    }

    @Override
    public void leaveGroup(String groupId, String userId, RequestDataCallback<BaseProtocol> callback) {
        List<NameValuePair> params = fields("group_id", groupId, "user_id", userId);
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/groups/leave_group", params, callback);
    }

    @Override
    public void fetchGroupMessages(String groupId, String messageId, RequestDataCallback<GroupChatMessageListP> callback) {
        List<NameValuePair> params = fields("group_id", groupId, "message_id", messageId);
        HTTPCaller.Instance().get(GroupChatMessageListP.class, query("/api/groups/group_messages", params), callback);
    }

    @Override
    public void fetchChat(String groupId, String messageId, RequestDataCallback<Chat> callback) {
        List<NameValuePair> params = fields("group_id", groupId, "message_id", messageId);
        HTTPCaller.Instance().get(Chat.class, query("/api/groups/chat", params), callback);
    }

    @Override
    public void fetchLoveList(int roomId, LoveListP loveList, RequestDataCallback<LoveListP> callback) {
        List<NameValuePair> params = fields("room_id", String.valueOf(roomId));
        params.add(new NameValuePair("page", String.valueOf(nextPage(loveList))));
        HTTPCaller.Instance().get(LoveListP.class, query("/api/groups/love_list", params), callback);
    }

}
