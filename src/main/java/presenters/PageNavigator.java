/*
 * Backs the quick-reply dialog. loadReplies caches the server's templates and settings in two
 * fields that the dialog reads through getters. publishReply uploads a recorded file and then
 * sends the reply with the uploaded url, so the second request is chained inside the upload
 * callback.
 */
package presenters;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.ChatApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import callback.DownloadCallback;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.bean.QuickReply;

import java.util.ArrayList;
import java.util.List;

import iview.QuickReplyView;

import com.alibaba.fastjson.JSONObject;

/**
 * The record-audio-reply dialog: loads the quick-reply templates with the recording limits and
 * remark rules (/api/quick_replies/template), and publishes a recording: the file is uploaded,
 * then the reply is created with its url and remark (/api/quick_replies/create).
 */
public class PageNavigator extends BaseAppController {

    public QuickReplyView view;
    public ChatApi chatApi;
    /**
     * The same list instance lives as long as the presenter does; each successful load clears and
     * refills it, so callers holding it see the new replies.
     */
    public List<QuickReply> replies = new ArrayList<>();
    /**
     * Starts as an empty object, so getReplyConfig is never null before the first load; a
     * successful load replaces it whole.
     */
    public QuickReplyListP replyConfig = new QuickReplyListP();

    public PageNavigator(QuickReplyView view) {
        this.view = view;
        chatApi = ApiFactory.getPushApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadReplies() {
        chatApi.fetchAllQuickReplies(new RequestDataCallback<QuickReplyListP>(this) {
            @Override
            public void dataCallback(QuickReplyListP p) {
                // A response rejected here, or one that is not a success, leaves replies and
                // replyConfig as they were.
                if (checkCallbackData(p, true)) {
                    if (p.isSuccess()) {
                        replyConfig = p;
                        replies.clear();
                        if (p.getQuick_replies() != null) {
                            replies.addAll(p.getQuick_replies());
                        }
                        view.onQuickReplyLoaded(p);
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    public void publishReply(final String remark, String filePath, final long duration) {
        ApiFactory.getAuthApi().uploadFile(filePath, "quick_reply", new DownloadCallback() {
            @Override
            public void weexCallback(String url, JSONObject result) {
                // An empty url means the upload gave no file address, so no reply is sent.
                if (TextUtils.isEmpty(url)) {
                    view.onNetworkError();
                    return;
                }
                // The duration goes out as its decimal string, so 15 becomes "15". A null response
                // reaches onNetworkError, and any other response reaches onPublishError with its
                // error reason.
                chatApi.sendChatMessage("", String.valueOf(duration), url, remark,
                        new RequestDataCallback<BaseProtocol>(PageNavigator.this) {
                            @Override
                            public void dataCallback(BaseProtocol p) {
                                if (p == null) {
                                    view.onNetworkError();
                                } else {
                                    view.onPublishError(p.getError_reason());
                                }
                            }
                        });
            }
        }, null);
    }

    public List<QuickReply> getReplies() {
        return replies;
    }

    public QuickReplyListP getReplyConfig() {
        return replyConfig;
    }
}
