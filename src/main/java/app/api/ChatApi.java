/*
 * Declares the chat requests: sending, deleting, saving and marking messages read, loading topics,
 * menus, quick replies, emoticons and chats, muting, reporting a user and sending an input report.
 * Every method returns void and delivers its response through a RequestDataCallback typed to the
 * expected protocol or bean, so results are only visible inside the callback.
 */
package app.api;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.EmoticonListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.TopicListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InputReport;

/**
 * Requests used by the chat module: messages, menus, quick replies,
 * emoticons, topics and input reports.
 */
public interface ChatApi {

    void sendChatMessage(String chatContent, String to, String type, String code, RequestDataCallback<BaseProtocol> callback);

    /**
     * The page is passed as a String while size is an int, and prevMsgId comes first, so callers
     * must keep that order.
     */
    void fetchChatTopics(String prevMsgId, String page, int size, RequestDataCallback<TopicListP> callback);

    void fetchChatMenus(RequestDataCallback<MenuListP> callback);

    void setChatMute(String action, boolean value, RequestDataCallback<GeneralResultP> callback);

    void fetchChatInfo(String action, RequestDataCallback<BaseProtocol> callback);

    void fetchQuickReplies(String subtitle, RequestDataCallback<QuickReplyListP> callback);

    void fetchQuickReplyByKey(String report, RequestDataCallback<QuickReplyListP> callback);

    /**
     * Takes no filter, unlike the two quick-reply methods above, which each take a String.
     */
    void fetchAllQuickReplies(RequestDataCallback<QuickReplyListP> callback);

    void fetchChatByPair(String action, String chatRec, RequestDataCallback<Chat> callback);

    void fetchChatById(String what, RequestDataCallback<Chat> callback);

    void fetchEmoticons(String cam, String flg, RequestDataCallback<EmoticonListP> callback);

    void markChatRead(String where, String chatRec, RequestDataCallback<BaseProtocol> callback);

    void deleteChatMessage(String serverMsgId, String action, RequestDataCallback<BaseProtocol> callback);

    void reportChat(String userId, RequestDataCallback<GeneralResultP> callback);

    /**
     * The input is a ChatMsgDM, but the callback receives a Chat, which is a different type.
     */
    void saveChatMessage(ChatMsgDM chatMsg, RequestDataCallback<Chat> callback);

    void submitInputReport(int type, String phone, String sign, RequestDataCallback<InputReport> callback);
}
