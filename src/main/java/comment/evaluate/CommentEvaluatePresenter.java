/*
 * Drives the rating screen shown after a call. restoreCall reads a stored flag and passes it to
 * closeCall, which reports the call closed; once the server returns a Close, loadOptions fetches
 * the rating options and the other user. The full option list stays in options, while
 * selectedOptions holds only those whose level equals the chosen level, and the adapter shows and
 * toggles that filtered list. submit then sends the level, the ids of the toggled options and the
 * text under the callId that restoreCall stored.
 */
package comment.evaluate;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.api.TelriNexApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.CommentOption;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频聊天结束后的评论
 */
public class CommentEvaluatePresenter extends BaseAppController {

    public CommentOptionView view;
    public TelriNexApi commentApi;
    public ServerApi userApi;

    public List<CommentOption> options;
    /**
     * Subset of options for the current level, in server order; adapter positions index into this
     * list and selectLevel rebuilds it.
     */
    public List<CommentOption> selectedOptions;
    public int level = 5;//评论等级，默认5分
    public User user;
    /**
     * Set only by restoreCall; submit sends this value, not the callId passed to closeCall or
     * loadOptions.
     */
    public String callId;

    public CommentEvaluatePresenter(CommentOptionView view) {
        this.view = view;
        options = new ArrayList<>();
        selectedOptions = new ArrayList<>();
        commentApi = ApiFactory.getSocialApi();
        userApi = ApiFactory.getAccountApi();
    }

    public int getSelectedLevel() {
        return level;
    }

    public void selectLevel(int lvl) {
        this.level = lvl;
        selectedOptions.clear();
        for (int i = 0; i < options.size(); i++) {
            CommentOption option = options.get(i);
            if (option.getLevel() == level) {
                // Each option of the new level starts unselected, so ticks made before switching
                // away and back are dropped; options of other levels keep their flag but are
                // neither shown nor sent.
                option.setSelect(false);
                selectedOptions.add(option);
            }
        }
        view.notifyDataChanged();
    }

    public CommentOption getOption(int position) {
        return selectedOptions.get(position);
    }

    public String getSelectedIds() {
        String result = "";
        // Builds a comma list with a trailing comma, e.g. selected ids 3 and 7 give "3,7,";
        // nothing selected gives an empty string.
        for (int i = 0; i < selectedOptions.size(); i++) {
            if (selectedOptions.get(i).isSelect()) {
                result += selectedOptions.get(i).getId() + ",";
            }
        }
        return result;
    }

    public List<CommentOption> getSelectedOptions() {
        return selectedOptions;
    }

    public void restoreCall(final String callId) {
        this.callId = callId;
        Boolean isClose = (Boolean) getDataController().getTempData("videoCallId" + callId, true);
        // A missing stored value counts as not timed out, so closeCall sends an empty reason.
        isClose = isClose==null?false:isClose;
        closeCall(callId, isClose);
    }

    public void cancelCall() {
        // Uses user, which loadOptions sets, so calling this before options load has no user to
        // read. Without a user the screen is closed directly.
        if (user == null) {
            view.closeView();
            return;
        }
        userApi.getNotifications(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (checkCallbackData(object, true)) {
                    // The server's reason is shown on any reply that passes the check, but the
                    // screen closes only when error_code is 0.
                    view.showToast(object.getError_reason());
                    if (object.getError_code() == 0) {
                        view.closeView();
                    }
                }
            }
        });
    }

    /**
     * 关闭通话
     */
    public void closeCall(final String callId, final boolean isTimeout) {
        String reason = isTimeout ? "timeout" : "";
        MLog.r("close(" + callId + "," + isTimeout + ")");
        commentApi.fetchCloseInfo(callId, reason, new RequestDataCallback<Close>(true) {
            @Override
            public void dataCallback(Close obj) {
                // A null Close ends the chain, so no options load and user stays unset.
                if (obj != null)
                    loadOptions(callId);
            }
        });

    }

    /**
     * 获取评价选择
     */
    public void loadOptions(String callId) {
        commentApi.fetchCommentOptions(callId, new RequestDataCallback<CommentOptionListP>() {
            @Override
            public void dataCallback(CommentOptionListP p) {
                if (checkCallbackData(p, true)) {
                    if (p.getError() == 0) {
                        options.clear();
                        // Refiltering happens only for a non-empty list, and it reuses the current
                        // level, so the default 5 or an earlier choice applies.
                        if (p.getComment_options()!=null && p.getComment_options().size() > 0) {
                            options.addAll(p.getComment_options());
                            selectLevel(level);
                        }
                        // A reply without a user leaves any earlier user in place.
                        if (p.getUser() != null)
                            user = p.getUser();
                        view.onOptionsLoaded(p);
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    public User getUser() {
        return user;
    }

    /**
     * 提交评论
     */
    public void submit(String comment_content) {
        String comment_option_ids = getSelectedIds();
        commentApi.submitBaseRequest(callId,comment_content,comment_option_ids,level, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                // Called before the check, so it runs for every reply, rejected ones included.
                view.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    view.showToast(object.getError_reason());
                    // onSubmitted follows whenever the reply passes the check, without testing an
                    // error code.
                    view.onSubmitted();
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }

}
