/*
 * Sends the call-dialog HTTP requests: preparing, placing, answering and closing calls,
 * channel-status reports, call-history paging, call comments and their options, the fast,
 * fast_prepare, fast_close and throw-ball dialog requests, talk topics, report screens and a
 * push-url report. Each method resolves an endpoint path to a full URL through RuntimeData. It
 * then builds either a query string for a GET or a NameValuePair list for a POST, and passes these
 * with the expected response class to HTTPCaller, which hands the parsed result to the callback.
 * No state is kept apart from the lazily created shared instance.
 */
package app.gift;

import app.api.TelriNexApi;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.TelriNex;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.Topic;
import com.app.util.BaseConst;
import com.app.util.MLog;

import app.user.profile.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class DialogHttpRequest implements TelriNexApi {

    /**
     * Shared instance that stays null until getInstance first runs. It is public and can also be
     * replaced directly.
     */
    public static DialogHttpRequest instance = null;

    /**
     * The instance is created on the first call and reused afterwards. It is returned through the
     * TelriNexApi interface type.
     */
    public static TelriNexApi getInstance() {
        if(instance ==null){
            instance = new DialogHttpRequest();
        }
        return instance;
    }

    @Override
    public void fetchTelriNexById(String type, String is_remind, RequestDataCallback<TelriNex> requestDataCallback) {
        // Both type and is_remind are always appended to the query string as given, even when
        // empty.
        String url = RuntimeData.getInstance().getURL("/api/dialogs/fast");
        url = url+"?type="+type;
        url = url+"&is_remind="+is_remind;
        HTTPCaller.Instance().get(TelriNex.class, url, requestDataCallback);
    }

    /**
     * 处理语音或视频通话
     *
     * @param id            通话Id
     */
    @Override
    public void fetchAgoraDialog(String id, String response_type, RequestDataCallback<AgoraDialog> callback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/response");
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("id", "" + id));
        parameters.add(new NameValuePair("response_type", response_type));
        // A fixed agora_version string is attached to the answer request, and because it is a
        // non-empty constant the check below always adds it.
        String agora_version = "3.0.1.1";
        if (!TextUtils.isEmpty(agora_version)) {
            parameters.add(new NameValuePair("agora_version", agora_version));
        }
        HTTPCaller.Instance().post(AgoraDialog.class, url, parameters, callback);
    }

    /**
     * 关闭通话
     */
    @Override
    public void fetchCloseInfo(String id, String close_type, RequestDataCallback<Close> callback) {
        // id is always sent, while close_type is optional and is left out when null or empty.
        String url = RuntimeData.getInstance().getURL("/api/dialogs/close");
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("id", id));
        if (!TextUtils.isEmpty(close_type)) {
            parameters.add(new NameValuePair("close_type", close_type));
        }
        HTTPCaller.Instance().post(Close.class, url, parameters, callback);
    }

    @Override
    public void fetchTelriNexBase(String action, RequestDataCallback<BaseProtocol> callback) {
        // action is optional, and with no action the post carries an empty parameter list.
        String url = RuntimeData.getInstance().getURL("/api/dialogs/throw_ball_close");
        List<NameValuePair> parameters = new ArrayList<>();
        if (!TextUtils.isEmpty(action)) {
            parameters.add(new NameValuePair("action", action));
        }
        HTTPCaller.Instance().post(BaseProtocol.class, url, parameters, callback);
    }

    /**
     * 拨打语音连接通知对方
     *
     * @param agora 实体
     */
    @Override
    public void call(AgoraDialog agora, RequestDataCallback<AgoraDialog> callback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/call");
        List<NameValuePair> parameters = new ArrayList<>();

        // The dialog must already have a receiver set, because its id is read without a check.
        // call_from, child_type and type are each added only when non-empty.
        parameters.add(new NameValuePair("receiver_id", "" + agora.getReceiver().getId()));
        if (!TextUtils.isEmpty(agora.getCall_from())) {
            parameters.add(new NameValuePair("call_from", agora.getCall_from()));
        }
        if (!TextUtils.isEmpty(agora.getChildType())) {
            parameters.add(new NameValuePair("child_type", agora.getChildType()));
        }
        String agora_version = "3.0.1.1";
        if (!TextUtils.isEmpty(agora_version)) {
            parameters.add(new NameValuePair("agora_version", agora_version));
        }
        // The call type is logged before it is checked, so an empty type still appears in the log.
        MLog.i("tobin", "拨打类型 type:" + agora.getType());
        if (!TextUtils.isEmpty(agora.getType())) {
            parameters.add(new NameValuePair("type", agora.getType()));
        }
        HTTPCaller.Instance().post(AgoraDialog.class, url, parameters, callback);
    }

    @Override
    public void fetchTelriNexDetail(String type, RequestDataCallback<TelriNex> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/fast_prepare");
        // type is always appended to the query, even when empty.
        url = url+"?type="+type;
        HTTPCaller.Instance().get(TelriNex.class, url, requestDataCallback);
    }

    @Override
    public void fetchThrowBallInfo(String voice_type, RequestDataCallback<ThrowBallDialogInfo> callback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/throw_ball");
        // Without a voice type, the throw-ball endpoint is requested with no query string.
        if(!TextUtils.isEmpty(voice_type)){
            url = url+"?type="+voice_type;
        }
        HTTPCaller.Instance().get(ThrowBallDialogInfo.class, url, callback);
    }

    /**
     * 请求通话记录
     */
    @Override
    public void fetchCallRecords(CallRecordListP timelineList, RequestDataCallback<CallRecordListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/histories");
        // Page 1 is requested when there is no previous list, when the list has no dialogs, or
        // when its current_page is 0.
        int page = 1;
        // 下一页，不超过总页数
        if (timelineList != null && timelineList.getDialogs() != null && timelineList.getCurrent_page() != 0) {
            page = timelineList.getCurrent_page() + 1;
            // Requests the next page but never one past the total. For example, page 2 of 5 gives
            // 3, while page 5 of 5 gives 6, which is clamped back to 5.
            if(page >= timelineList.getTotal_page()){
                page = timelineList.getTotal_page();
            }
        }
        url = url + "?page=" + page;
        // operate_type is read from the same list object and is added only when non-empty, after
        // the page parameter.
        if(timelineList != null && !TextUtils.isEmpty(timelineList.getOperateType())){
            url = url + "&operate_type=" + timelineList.getOperateType();
        }
        HTTPCaller.Instance().get(CallRecordListP.class, url, callback);
    }

    /**
     * 获取通话评论选项
     */
    @Override
    public void fetchCommentOptions(String id, RequestDataCallback<CommentOptionListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/comment_options");
        // The id is always appended to the query, with no check for empty values.
        url += "?id=" + id;
        HTTPCaller.Instance().get(CommentOptionListP.class, url, callback);
    }

    @Override
    public void submitBaseRequest(String id, String content, String comment_option_ids, int star, RequestDataCallback<BaseProtocol> callback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/comment");
        List<NameValuePair> parameters = new ArrayList<>();

        // Only id is required. Content and option ids are added when non-empty, and star only when
        // above 0, so a star of 0 sends no rating field.
        parameters.add(new NameValuePair("id", id));
        if (!TextUtils.isEmpty(content)) {
            parameters.add(new NameValuePair("content", content));
        }
        if (!TextUtils.isEmpty(comment_option_ids)) {
            parameters.add(new NameValuePair("comment_option_ids", comment_option_ids));
        }
        if (star > 0) {
            parameters.add(new NameValuePair("star", "" + star));
        }
        HTTPCaller.Instance().post(BaseProtocol.class, url, parameters, callback);
    }

    /**
     * 通话准备
     * @param userProfile  被叫方的UserProfile
     */
    @Override
    public void fetchByCallback(UserProfile userProfile, RequestDataCallback<BaseProtocol> callback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/prepare");
        List<NameValuePair> parameters = new ArrayList<>();
        // Profile fields are reused as request fields: the nickname is sent as type, the avatar
        // URL as call_from and the bio as child_type, each only when non-empty.
        parameters.add(new NameValuePair("receiver_id", "" + userProfile.getUserId()));
        if(!TextUtils.isEmpty(userProfile.getNickname())){
            parameters.add(new NameValuePair("type", userProfile.getNickname()));
        }
        if(!TextUtils.isEmpty(userProfile.getAvatarUrl())){
            parameters.add(new NameValuePair("call_from", userProfile.getAvatarUrl()));
        }
        if(!TextUtils.isEmpty(userProfile.getBio())){
            parameters.add(new NameValuePair("child_type", userProfile.getBio()));
        }
        HTTPCaller.Instance().post(BaseProtocol.class, url, parameters, callback);
    }

    /**
     * 上报频道状态
     */
    @Override
    public void submitTelriNexResult(String id, String uid, String action, String channel_no, String data, String agora_log_oss_url, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/channel_status");
        List<NameValuePair> parameters = new ArrayList<>();
        // id, uid, action and channel_no are always sent, while data and the log upload URL are
        // added only when non-empty.
        parameters.add(new NameValuePair("id", id));
        parameters.add(new NameValuePair("uid", uid));
        parameters.add(new NameValuePair("action", action));
        parameters.add(new NameValuePair("channel_no", channel_no));
        if(!TextUtils.isEmpty(data)){
            parameters.add(new NameValuePair("data", data));
        }
        if(!TextUtils.isEmpty(agora_log_oss_url)){
            parameters.add(new NameValuePair("agora_log_oss_url", agora_log_oss_url));
        }
        HTTPCaller.Instance().post(GeneralResultP.class, url, parameters,callback,false);
    }

    @Override
    public void fetchTelriNexPair(String type, String action, RequestDataCallback<TelriNex> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/fast_close");
        // type is always appended, and action only when it is non-empty.
        url = url+"?type="+type;
        if(!TextUtils.isEmpty(action)){
            url = url+"&action="+action;
        }
        HTTPCaller.Instance().get(TelriNex.class, url, requestDataCallback);
    }

    /**
     *  根据id拿到对应的实体AgoraDialog
     */
    @Override
    public void fetchAgoraByUser(String id, RequestDataCallback<AgoraDialog> callback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/detail");
        // Looks up a single dialog by putting its id in the query string.
        url = url+"?id="+id;
        HTTPCaller.Instance().get(AgoraDialog.class, url, callback);
    }

    /**
     * 获取话题
     */
    @Override
    public void fetchTopics(RequestDataCallback<Topic> callback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/fast_talk");
        // Passes null instead of a parameter list, so no fields are built for this post.
        HTTPCaller.Instance().post(Topic.class, url, null,callback);
    }

    /**
     * 请求举报心动界面
     */
    @Override
    public void fetchReportHeart(String id, RequestDataCallback<ReportHeart> callback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/report");
        List<NameValuePair> parameters = new ArrayList<>();
        // Posts the id to the dialog report endpoint and parses the reply as ReportHeart.
        parameters.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(ReportHeart.class, url, parameters, callback);
    }


    @Override
    public void handlePushUrl(String pushUrl, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // The endpoint path comes from a BaseConst constant rather than a literal, and the push
        // URL is sent as client_url.
        String url = RuntimeData.getInstance().getURL(BaseConst.API.API_CLIENT_PUSH_REPORT);
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("client_url", pushUrl));
        HTTPCaller.Instance().post(GeneralResultP.class, url, list, requestDataCallback);
    }
}
