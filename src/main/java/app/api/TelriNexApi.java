/*
 * Declares requests for speed-dating details and pairs, call dialogs and call records, close info,
 * topics, heart and throw-ball info, comment options, push-open reports and generic base requests.
 * Every method returns void, so results arrive only through the RequestDataCallback typed to the
 * bean or protocol each one expects. fetchByCallback sends a UserProfile rather than plain
 * strings.
 */
package app.api;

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

import app.user.profile.UserProfile;

/**
 * Requests used by speed dating, calls, call records, comments and topics.
 */
public interface TelriNexApi {

    void fetchTelriNexDetail(String category, RequestDataCallback<TelriNex> callback);

    /**
     * Both coordinates are Strings, so passing them in the wrong order still compiles.
     */
    void fetchTelriNexById(String lon, String lat, RequestDataCallback<TelriNex> callback);

    void fetchTelriNexPair(String cityName, String radius, RequestDataCallback<TelriNex> callback);

    void fetchAgoraDialog(String page, String size, RequestDataCallback<AgoraDialog> callback);

    void fetchAgoraByUser(String recorded, RequestDataCallback<AgoraDialog> callback);

    void fetchCloseInfo(String serviceName, String type, RequestDataCallback<Close> callback);

    void fetchTopics(RequestDataCallback<Topic> callback);

    void fetchReportHeart(String phone, RequestDataCallback<ReportHeart> callback);

    void fetchThrowBallInfo(String sign, RequestDataCallback<ThrowBallDialogInfo> callback);

    void fetchTelriNexBase(String type, RequestDataCallback<BaseProtocol> callback);

    /**
     * The caller passes its current CallRecordListP and receives a CallRecordListP back, the same
     * pattern the user-list loaders use.
     */
    void fetchCallRecords(CallRecordListP listP, RequestDataCallback<CallRecordListP> callback);

    void fetchCommentOptions(String recordId, RequestDataCallback<CommentOptionListP> callback);

    /**
     * Sends an AgoraDialog and receives an AgoraDialog back through the callback.
     */
    void call(AgoraDialog abCode, RequestDataCallback<AgoraDialog> callback);

    void fetchByCallback(UserProfile callbackPayload, RequestDataCallback<BaseProtocol> callback);

    void submitBaseRequest(String category, String dtoClz, String wsUri, int wsStatus, RequestDataCallback<BaseProtocol> callback);

    /**
     * Takes six String arguments, two of them named only s1 and s2; none has its own type, so only
     * the declared order keeps them apart.
     */
    void submitTelriNexResult(
            String s1, String dateRId, String dateAId, String currentUserId, String recordId, String s2, RequestDataCallback<GeneralResultP> callback);

    /**
     * Reports that the push with this url was opened; the callback may be null.
     */
    void handlePushUrl(String url, RequestDataCallback<GeneralResultP> callback);
}
