/*
 * Loads the notices about the user's dynamics page by page and handles answering and greeting from
 * them. load fetches a page into notices and dataList, then tells the view whether the list is
 * empty. reply sets replyDynamic and opens the reply box, and sendReply posts a comment on that
 * notice's dynamic addressed to its user, closing the box on success. accost opens a chat for a
 * notice already greeted, or else requests a greeting and marks the notice greeted. Positions from
 * the adapter go through getNotice, so a stale position is ignored.
 */
package notifylist;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices about the user's dynamics (/api/feeds/notices), page by page: each is a dynamic
 * with the user who acted on it. A notice can be answered (a comment on that dynamic, replying
 * to its user) and its user greeted.
 */
public class DynamicNotifyPresenter extends BaseAppController {

    public DynamicNotifyView view;
    /**
     * This is the last page answer received, and its current and total pages decide which page to
     * ask for next.
     */
    public DynamicListP dataList = new DynamicListP();
    /**
     * These are the rows the adapter shows, in load order, refilled from page 1 on a first load.
     */
    public final List<Dynamic> notices = new ArrayList<>();
    /** The notice being answered; null when the reply box is closed. */
    public Dynamic replyDynamic;

    public DynamicNotifyPresenter(DynamicNotifyView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public DynamicListP getDataList() {
        return dataList;
    }

    public List<Dynamic> getNotices() {
        return notices;
    }

    public Dynamic getNotice(int position) {
        // Any out-of-range position, including -1 from a row no longer in the adapter, gives null.
        return position >= 0 && position < notices.size() ? notices.get(position) : null;
    }

    /** The user the reply box answers. */
    public User getReplyTarget() {
        return replyDynamic == null ? null : replyDynamic.getUser();
    }

    public void loadData() {
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    public void load(final boolean first) {
        // The next page is current + 1, capped at the total but never below 1. For example,
        // current 2 of 5 asks for page 3, current 5 of 5 asks for page 5 again, and a total of 0
        // caps the request at page 1.
        int page = first ? 1 : Math.min(dataList.getCurrent_page() + 1, Math.max(1, dataList.getTotal_page()));
        // The page number is appended as the only query parameter of the notices url.
        String url = RuntimeData.getInstance().getURL(BaseConst.API.API_FEEDS_NOTICES) + "?page=" + page;
        HTTPCaller.Instance().get(DynamicListP.class, url, new RequestDataCallback<DynamicListP>(this) {
            @Override
            public void dataCallback(DynamicListP p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        if (first) {
                            // A first load replaces the list only after a successful answer, so a
                            // failed refresh keeps the old rows.
                            notices.clear();
                        }
                        if (p.getFeeds() != null) {
                            notices.addAll(p.getFeeds());
                        }
                        // dataList is stored only on success, so a failed load-more asks for the
                        // same page next time.
                        dataList = p;
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
                // This runs after every answer, whether it succeeded, failed or was rejected by
                // checkCallbackData.
                view.onEmptyChanged(notices.isEmpty());
            }
        });
    }

    /** A notice was tapped: its user becomes the reply target. */
    public void reply(int position) {
        Dynamic notice = getNotice(position);
        // A notice without a user cannot be answered and is ignored.
        if (notice == null || notice.getUser() == null) {
            return;
        }
        replyDynamic = notice;
        view.showReplyInput();
    }

    /** Comments on the notice's dynamic, replying to its user. */
    public void sendReply(String content) {
        // replyDynamic is read once into a local, so the request goes to the notice chosen when
        // the reply was sent.
        final Dynamic notice = replyDynamic;
        if (notice == null || notice.getUser() == null) {
            return;
        }
        User target = notice.getUser();
        // Sends the dynamic's id and the target user's id, with empty strings for the two
        // remaining arguments.
        ApiFactory.getAccountApi().postComment(notice.getId(), content, String.valueOf(target.getId()), "", "",
                new RequestDataCallback<DynamicComment>(this) {
                    @Override
                    public void dataCallback(DynamicComment comment) {
                        if (checkCallbackData(comment, true)) {
                            if (comment.isErrorNone()) {
                                // The reply target is cleared and the box closed only on success,
                                // so after a failure the same target stays set.
                                replyDynamic = null;
                                view.hideReplyInput();
                                view.showToast("回复成功");
                            } else {
                                view.showToast(comment.getError_reason());
                            }
                        }
                    }
                });
    }

    /** Greets the notice's user (a ring from "dynamic"); the row then plays its animation. */
    public void accost(final int position) {
        final Dynamic notice = getNotice(position);
        if (notice == null || notice.getUser() == null) {
            return;
        }
        // A notice already greeted goes straight to a chat with its user instead of sending
        // another greeting.
        if (notice.isIs_ringed()) {
            getRouter().openChat(notice.getUser().getId());
            return;
        }
        ApiFactory.getAccountApi().getRingList("dynamic", notice.getUser().getId(), new RequestDataCallback<Ring>(this) {
            @Override
            public void dataCallback(Ring ring) {
                if (checkCallbackData(ring, true)) {
                    if (ring.isSuccess()) {
                        // The flag is set on the shared notice object, so the next bind of that
                        // row shows the private-message label.
                        notice.setIs_ringed(true);
                        view.playAccostAnimation(false, position);
                    } else {
                        view.showToast(ring.getError_reason());
                    }
                }
            }
        });
    }
}
