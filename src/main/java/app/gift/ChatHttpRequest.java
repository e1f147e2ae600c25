/*
 * Sends the chat HTTP requests: saving, recalling, deleting and reporting chat messages, read
 * receipts, input-status reports, chat topics and menus, emoticon lookup, and creating, listing,
 * renaming, sending and deleting quick replies. Each method turns an endpoint path into a full URL
 * with RuntimeData. It then adds parameters to the query string for a GET or to a NameValuePair
 * list for a POST, and hands them with the expected response class to HTTPCaller, which delivers
 * the parsed result to the callback. The only state is the shared instance that getInstance
 * creates on first use, so the methods can be called in any order.
 */
package app.gift;

import app.api.ChatApi;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.EmoticonListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.TopicListP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.InputReport;
import com.app.model.protocol.bean.Video;
import com.app.util.MLog;
import com.bee.beeprobe.BeeProbe;

import java.util.ArrayList;
import java.util.List;

public class ChatHttpRequest implements ChatApi {

    /**
     * Shared instance. It stays null until getInstance first runs, and it is public, so other code
     * can also read or replace it directly.
     */
    public static ChatHttpRequest instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ChatHttpRequest getInstance() {
        if(instance ==null){
            instance = new ChatHttpRequest();
        }
        return instance;
    }

    /**
     * 创建快捷回复
     */
    @Override
    public void sendChatMessage(String chat_id, String duration, String file_oss_url, String remark, RequestDataCallback<BaseProtocol> callback) {
        // Posts to the quick-reply create endpoint. chat_id is left out when null or empty, while
        // duration, file_oss_url and remark are always sent, even when empty.
        String url = RuntimeData.getInstance().getURL("/api/quick_replies/create");
        List<NameValuePair> parameters = new ArrayList<>();
        if (!TextUtils.isEmpty(chat_id)) {
            parameters.add(new NameValuePair("chat_id", chat_id));
        }
        parameters.add(new NameValuePair("duration", duration));
        parameters.add(new NameValuePair("file_oss_url", file_oss_url));
        parameters.add(new NameValuePair("remark", remark));
        HTTPCaller.Instance().post(BaseProtocol.class, url, parameters, callback);
    }

    @Override
    public void fetchEmoticons(String key_word, String user_id, RequestDataCallback<EmoticonListP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/emoticons");
        // Both key_word and user_id are always appended to the query string as given, even when
        // they are empty.
        url = url+"?key_word="+key_word;
        url = url+"&user_id="+user_id;
        HTTPCaller.Instance().get(EmoticonListP.class, url, requestDataCallback);
    }

    @Override
    public void fetchQuickReplies(String type, RequestDataCallback<QuickReplyListP> requestDataCallback) {
        // Delegates with an empty gender, so no scene parameter is added. For example, type "1"
        // requests .../api/quick_replies/list?1=1&type=1.
        fetchFilteredQuickReplies(type, "", requestDataCallback);
    }

    /**
     * 发送聊天消息
     * @param message       聊天消息实体
     */
    @Override
    public void saveChatMessage(ChatMsgDM message, RequestDataCallback<Chat> callback) {
        // A recalled message returns here without making any request and without invoking the
        // callback, so a caller waiting on the callback gets no response.
        if(message.isRecall()){
            MLog.i("chat","create isRecall true");
            return ; // 已撤回的消息直接返回，不调用服务器保存
        }
        String url = RuntimeData.getInstance().getURL("/api/chats/create");
        List<NameValuePair> parameters = new ArrayList<>();
        // The group id is sent as its absolute value, so a group id of -42 is posted as
        // user_id=42.
        int user_id = Math.abs(message.getGroupId());
        parameters.add(new NameValuePair("user_id", "" + user_id));
        parameters.add(new NameValuePair("content_type", message.getContent_type()));
        // Only the first branch that matches adds type-specific fields. A content type that
        // matches none of the branches sends only user_id, content_type and the common fields
        // added below.
        if(message.isText()){
            parameters.add(new NameValuePair("content", message.getTextContent()));
        }else if(message.isAudio()){ // 语音
            Audio audio = message.getAudio();
            parameters.add(new NameValuePair("file_oss_url", "" + audio.getFile_oss_url()));
            parameters.add(new NameValuePair("duration", "" + audio.getDuration()));
            // quick_reply_id is sent only when it is positive, so an id of 0 leaves the field out.
            if(audio.getQuick_reply_id()>0){
                parameters.add(new NameValuePair("quick_reply_id", "" + audio.getQuick_reply_id()));
            }
        }else if(message.isImage() || message.isPrivateImage()){
            Image image = message.getImage();
            parameters.add(new NameValuePair("file_oss_url", image.getFile_oss_url()));
            parameters.add(new NameValuePair("size", image.getSize()));
            // The emoticon keyword is considered only when an emoticon id is present, so a keyword
            // without an id is dropped.
            if(!TextUtils.isEmpty(image.getEmoticonId())){
                parameters.add(new NameValuePair("emoticon_id", image.getEmoticonId()));
                if(!TextUtils.isEmpty(image.getEmoticon_keyWord())) {
                    parameters.add(new NameValuePair("emoticon_keyword", image.getEmoticon_keyWord()));
                }
            }
            MLog.d("tobin","表情id:"+image.getEmoticonId());
        }else if(message.isPrivateVideo()){
            Video video = message.getVideo();
            parameters.add(new NameValuePair("duration", "" + video.getDuration()));
            parameters.add(new NameValuePair("file_oss_url", video.getFile_oss_url()));
        }
        // local_id is sent only when it is non-null, and it is converted to text by concatenation.
        if(message.getLocalId()!=null){
            parameters.add(new NameValuePair("local_id", "" + message.getLocalId()));
        }
        MLog.i("chat", "create message:" + message.getType() + " ;userId:" + user_id + " content:" + message.getTextContent());
        if(!TextUtils.isEmpty(message.getFrom())){
            parameters.add(new NameValuePair("from", message.getFrom()));
        }
        // re_send is sent as 1 only for re-sent messages. Otherwise it is left out rather than
        // sent as 0.
        if(message.isRe_send()){
            parameters.add(new NameValuePair("re_send", "1"));
        }
        // Every saved message carries ext, which is the BeeProbe info string requested with both
        // flags set to false.
        parameters.add(new NameValuePair("ext", BeeProbe.instance().getInfo(false, false)));
        HTTPCaller.Instance().post(Chat.class, url, parameters,callback,false);
    }

    /**
     * 撤回聊天消息
     * @param message_id 消息实体ID
     */
    @Override
    public void fetchChatById(String message_id, RequestDataCallback<Chat> callback) {
        // Posts the message id to the recall endpoint, and the resulting Chat comes back through
        // the callback.
        String url = RuntimeData.getInstance().getURL("/api/chats/recall");
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("id", message_id));
        HTTPCaller.Instance().post(Chat.class, url, parameters, callback);
    }

    /**
     * 删除聊天消息
     * @param id 实体的ID或ids
     *
     */
    @Override
    public void markChatRead(String id, String from, RequestDataCallback<BaseProtocol> callback) {
        // Posts to the chat delete endpoint. from is added only when it is non-empty and goes
        // before id in the list.
        String url = RuntimeData.getInstance().getURL("/api/chats/delete");
        List<NameValuePair> parameters = new ArrayList<>();
        if(!TextUtils.isEmpty(from)){
            parameters.add(new NameValuePair("from", from));
        }
        parameters.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(BaseProtocol.class, url, parameters, callback,false);
    }

    @Override
    public void fetchChatMenus(RequestDataCallback<MenuListP> requestDataCallback) {
        // A plain GET with no parameters, whose response is parsed as MenuListP.
        String url = RuntimeData.getInstance().getURL("/api/chats/menu");
        HTTPCaller.Instance().get(MenuListP.class, url, requestDataCallback);
    }

    /**
     * 发送已读回执
     *
     * @param secretly_see 是否开启悄悄已阅 (0 1)
     */
    @Override
    public void setChatMute(String readers_id, boolean secretly_see, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/read_receipt");
        List<NameValuePair> parameters = new ArrayList<>();

        parameters.add(new NameValuePair("ids", readers_id));
        // Maps the flag to 1 or 0: true gives 1 + 0 = 1 and false gives 1 + (-1) = 0, and the
        // trailing + "" turns the int into text.
        parameters.add(new NameValuePair("secretly_see", 1 + (secretly_see ? 0 : -1) + ""));

        HTTPCaller.Instance().post(GeneralResultP.class, url, parameters,callback,true);
    }

    /**
     * 删除快捷回复
     */
    @Override
    public void fetchChatInfo(String id, RequestDataCallback<BaseProtocol> callback) {
        // Posts only the quick-reply id to the quick-reply delete endpoint.
        String url = RuntimeData.getInstance().getURL("/api/quick_replies/delete");
        List<NameValuePair> parameters = new ArrayList<>();

        parameters.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(BaseProtocol.class, url, parameters, callback);
    }

    /**
     * 拉取快捷回复模板
     */
    @Override
    public void fetchAllQuickReplies(RequestDataCallback<QuickReplyListP> callback) {
        // A GET with no parameters, whose templates come back parsed as QuickReplyListP.
        String url = RuntimeData.getInstance().getURL("/api/quick_replies/template");
        HTTPCaller.Instance().get(QuickReplyListP.class, url, callback);
    }

    /**
     * 发送快捷回复
     */
    @Override
    public void fetchChatByPair(String quick_reply_id, String open_chat_type, RequestDataCallback<Chat> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/quick_reply");
        List<NameValuePair> parameters = new ArrayList<>();
        // The first argument is sent as user_id and the second as quick_reply_id, so callers must
        // pass the target user first and the quick reply second.
        parameters.add(new NameValuePair("user_id", quick_reply_id));
        parameters.add(new NameValuePair("quick_reply_id", open_chat_type));
        HTTPCaller.Instance().post(Chat.class, url, parameters, callback);
    }

    /**
     * 修改快捷回复备注
     *
     * @param remark 修改快捷回复内容
     */
    @Override
    public void deleteChatMessage(String id, String remark, RequestDataCallback<BaseProtocol> callback) {
        // Posts the quick-reply id together with its new remark, and both are always sent.
        String url = RuntimeData.getInstance().getURL("/api/quick_replies/remark");
        List<NameValuePair> parameters = new ArrayList<>();

        parameters.add(new NameValuePair("id", id));
        parameters.add(new NameValuePair("remark", remark));
        HTTPCaller.Instance().post(BaseProtocol.class, url, parameters, callback);
    }

    /**
     * 针对聊天内容进行举報
     */
    @Override
    public void reportChat(String chat_ids, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/report");
        List<NameValuePair> parameters = new ArrayList<>();
        // All chat ids travel as one string under ids, so a caller reporting several chats must
        // combine them into that single string beforehand.
        parameters.add(new NameValuePair("ids", chat_ids));
        HTTPCaller.Instance().post(GeneralResultP.class, url, parameters,callback,false);
    }

    /**
     * 查询单个聊天用户所有快捷回复
     *
     * @param user_id 用户的Id
     */
    @Override
    public void fetchQuickReplyByKey(String user_id, RequestDataCallback<QuickReplyListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/quick_replies");
        // Without a user id, the plain quick-reply URL is requested with no query string.
        if (!TextUtils.isEmpty(user_id)) {
            url += "?user_id=" + user_id;
        }
        HTTPCaller.Instance().get(QuickReplyListP.class, url, callback);
    }

    public void fetchFilteredQuickReplies(String type, String gender, RequestDataCallback<QuickReplyListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/quick_replies/list");
        // The fixed 1=1 pair opens the query string so that each optional parameter below can
        // always be joined with &. When both arguments are empty, the URL simply ends in ?1=1.
        url += "?1=1";
        if (!TextUtils.isEmpty(type)) url = url + "&type=" + type;
        // The gender argument is sent under the parameter name scene.
        if (!TextUtils.isEmpty(gender)) url = url + "&scene=" + gender;
        HTTPCaller.Instance().get(QuickReplyListP.class, url, callback);
    }

    /**
     * 拉取聊天话题
     *@param user_id  对方id
     *@param category_id  话题分类id
     *
     */
    @Override
    public void fetchChatTopics(String user_id, String category_id, int refresh, RequestDataCallback<TopicListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/topics");
        // user_id and refresh are always posted, and category_id only when it is non-empty.
        // refresh is converted with String.valueOf, so 1 becomes "1".
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("user_id", user_id));
        if(!TextUtils.isEmpty(category_id)){
            parameters.add(new NameValuePair("category_id", category_id));
        }
        parameters.add(new NameValuePair("refresh", String.valueOf(refresh)));
        HTTPCaller.Instance().post(TopicListP.class, url, parameters,callback);
    }

    /**
     * 上报输入状态
     * @param user_id 对方id
     */
    @Override
    public void submitInputReport(int user_id, String status, String type, RequestDataCallback<InputReport> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/input_status");
        List<NameValuePair> parameters = new ArrayList<>();
        // The int user id becomes text by concatenation, and type is added only when it is
        // non-empty.
        parameters.add(new NameValuePair("user_id", "" + user_id));
        parameters.add(new NameValuePair("status", status));
        if(!TextUtils.isEmpty(type)){
            parameters.add(new NameValuePair("type", type));
        }
        HTTPCaller.Instance().post(InputReport.class, url, parameters,callback, true);
        // The log line is written after the post call is issued, so it records what was requested
        // rather than whether the request succeeded.
        MLog.d("input_status",new StringBuilder().append(" userid:").append(user_id).append(" status:").append(status).append(" type:").append(type).toString());
    }

}
