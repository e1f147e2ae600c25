/*
 * Presenter that holds the voice quick-reply list shown by QuickReplyAudioAdapter and calls
 * ChatApi to load, delete and rename replies. loadQuickReplies nulls the stored protocol's list so
 * that its callback clears replies before adding the fresh ones, giving a full reload. Deletion
 * takes two steps: requestDelete only hands the id and position to the view, while delete sends
 * the request and, on success, removes the row and reloads.
 */
package app.quickreply;

import app.api.ApiFactory;
import app.api.ChatApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.bean.QuickReply;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音快捷回复
 * QuickReplyPresenter
 */
public class QuickReplyPresenter extends BaseAppController {

    public ChatApi chatApi;
    /**
     * Mutable list that the adapter reads directly for binding and for the item count.
     */
    public List<QuickReply> replies; // 快捷回复列表
    public QuickReplyView view;
    /**
     * Last successful list response; a null reply list in it marks a pending reload.
     */
    public QuickReplyListP protocol;

    public QuickReplyPresenter(QuickReplyView view) {
        this.view = view;
        chatApi = ApiFactory.getPushApi();
        replies = new ArrayList<>();
        protocol = new QuickReplyListP();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 获取语音快捷回复列表
     */
    public void loadQuickReplies() {
        // Marks the next response as a fresh load, so the callback empties replies first.
        protocol.setQuick_replies(null);
        chatApi.fetchQuickReplies("audio", replyCallback);
    }

    public RequestDataCallback<QuickReplyListP> replyCallback = new RequestDataCallback<QuickReplyListP>(false, true, this) {
        @Override
        public void dataCallback(QuickReplyListP result) {
            // Tells the view that loading finished before the result is checked, whatever the
            // outcome.
            view.requestDataFinish();
            if (checkCallbackData(result, true)) {
                if (result.isSuccess()) {
                    // The list is cleared only when loadQuickReplies has nulled the stored list;
                    // otherwise results are appended.
                    if (protocol.getQuick_replies() == null) {
                        replies.clear();
                    }
                    protocol = result;
                    if (result.getQuick_replies() != null) {
                        replies.addAll(result.getQuick_replies());
                    }
                    // Empty state is refreshed after every successful response, even one with no
                    // replies.
                    view.showEmptyState(replies.isEmpty());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        }
    };


    public List<QuickReply> getReplies() {
        return replies;
    }

    /**
     * 点击备注name
     */
    public void onRemarkClick(QuickReply quickReply) {
        view.openRemarkEditor(quickReply);
    }

    public QuickReply getReply(int position) {
        // Accepts 0 to size-1; e.g. with 3 replies, position 3 or -1 yields null.
        if (position < replies.size() && position >= 0) {
            return replies.get(position);
        } else {
            return null;
        }
    }

    /**
     * 删除回复
     */
    public void requestDelete(int id, int position) {
        view.onDeleteRequested(id, position);
    }

    public void delete(int id, int position) {
        final QuickReply target = getReply(position);
        chatApi.fetchChatInfo(String.valueOf(id), new RequestDataCallback<BaseProtocol>() {

            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        // This removes the row that was at the index when the delete was sent.
                        // If that row is no longer in the list, nothing is removed.
                        if (target != null) {
                            replies.remove(target);
                        }
                        view.showEmptyState(replies.isEmpty());
                        // The reload clears and refetches the list, and its callback calls
                        // showEmptyState again when it returns.
                        loadQuickReplies(); // 重新初始化数据
                    }
                    // The response's error_reason is toasted whether or not the delete succeeded.
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    public QuickReplyListP getProtocol() {
        return protocol;
    }


    /**
     * 编辑备注信息
     */
    public void editReply(int id, String remark) {
        chatApi.deleteChatMessage(String.valueOf(id), remark, new RequestDataCallback<BaseProtocol>() {

            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        // On success, the response's error_reason text is passed to the view as
                        // the edit result.
                        view.onEditSuccess(result.getError_reason());
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }
}
