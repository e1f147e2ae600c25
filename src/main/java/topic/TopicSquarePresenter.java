/*
 * Holds a topic's dynamics and the topic square's topic list for its view, fetching both through
 * the account API and redrawing through TopicSquareCallback. loadDynamics asks for a first page
 * (null cursor, list cleared on success), while loadMoreDynamics sends the last received
 * DynamicListP as the cursor and appends. Both store the topic id as text in topicId, which load
 * reads for every page. Row actions take an adapter position, resolve it with getDynamic, and do
 * nothing when it is out of range. Like, follow and blacklist callbacks change the local flag only
 * after the server reports success, then redraw or toast.
 */
package topic;

import app.api.ApiFactory;
import app.api.PageNavigator;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.topic.square.TopicSquareCallback;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.TopicSquareP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic's dynamics (/api/feeds with the topic id, page by page) for the topic square page and
 * its adapter: like, accost (opens the chat with the author), the more-menu actions (report,
 * follow, blacklist), delete, and opening a dynamic's detail; the topic square's topics.
 */
public class TopicSquarePresenter extends BaseAppController {

    public TopicSquareCallback view;
    /**
     * The last accepted page response; it starts as an empty DynamicListP and is the cursor
     * loadMoreDynamics sends for the next page.
     */
    public DynamicListP pager = new DynamicListP();
    /**
     * The same list object is returned by getDynamics and getDynamicList, so adapter positions
     * index straight into it.
     */
    public final List<Dynamic> dynamics = new ArrayList<>();
    public Dynamic currentDynamic;
    /**
     * Kept as text because getTopicDynamics takes a String; empty until a load method sets it.
     */
    public String topicId = "";
    public final List<TopicSquare> topics = new ArrayList<>();

    public TopicSquarePresenter(TopicSquareCallback view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The router the adapter opens pages through.
     */
    public PageNavigator getPresenter() {
        return getRouter();
    }

    public DynamicListP getPager() {
        return pager;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public List<Dynamic> getDynamicList() {
        return dynamics;
    }

    public Dynamic getDynamic(int position) {
        // A stale position, e.g. 5 on a list of 5 after a delete, yields null instead of throwing.
        return position >= 0 && position < dynamics.size() ? dynamics.get(position) : null;
    }

    public void setCurrentDynamic(Dynamic dynamic) {
        this.currentDynamic = dynamic;
    }

    public void loadDynamics(int topicId) {
        // Stored before the request so this page and the pages after it use the same topic.
        this.topicId = String.valueOf(topicId);
        // A null page makes the callback clear the list before adding the first page.
        load(null);
    }

    public void loadMoreDynamics(int topicId) {
        this.topicId = String.valueOf(topicId);
        load(pager);
    }

    /**
     * page is final because the callback reads it to choose between replacing and appending.
     */
    public void load(final DynamicListP page) {
        ApiFactory.getAccountApi().getTopicDynamics(topicId, page, new RequestDataCallback<DynamicListP>(this) {
            @Override
            public void dataCallback(DynamicListP p) {
                // Only a response that passes checkCallbackData and reports no error changes the
                // list or the cursor; otherwise the old list and cursor stay.
                if (checkCallbackData(p, true) && p.isErrorNone()) {
                    if (page == null) {
                        dynamics.clear();
                    }
                    if (p.getFeeds() != null) {
                        dynamics.addAll(p.getFeeds());
                    }
                    // Kept so the next loadMoreDynamics continues from this response.
                    pager = p;
                }
                // Called whether or not the response was accepted, with whether the list is empty
                // and -1 for no single position.
                view.onFollowChanged(dynamics.isEmpty(), -1);
            }
        });
    }

    /**
     * The topics the topic square lists (LikeApi.getTopicSquare).
     */
    public void loadTopics() {
        ApiFactory.getAccountApi().getTopicSquare(null, new RequestDataCallback<TopicSquareP>(this) {
            @Override
            public void dataCallback(TopicSquareP p) {
                if (checkCallbackData(p, true) && p.isErrorNone()) {
                    // Each successful load replaces the topic list rather than appending to it.
                    topics.clear();
                    if (p.getTalks() != null) {
                        topics.addAll(p.getTalks());
                    }
                } else if (p != null) {
                    // Only a non-null failed response has a reason text to show.
                    view.showToast(p.getError_reason());
                }
                view.onFollowChanged(topics.isEmpty(), -1);
            }
        });
    }

    /**
     * Reapplies the follow / like state other pages changed (the list is redrawn as a whole).
     */
    public void notifyDynamicChanged() {
        view.onFollowChanged(dynamics.isEmpty(), -1);
    }

    /**
     * The cached dynamics changed elsewhere (a comment posted or deleted): redraw them.
     */
    public void updateDynamics() {
        view.onRefresh();
    }

    public void openTopicList() {
        getRouter().openTopicList();
    }

    public void openDetail(int position, boolean showComment) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        // The form carries the author id (left unset when the dynamic has no user), the dynamic
        // id, and action "comment" when the detail should open on its comments, otherwise an empty
        // action.
        UserForm form = new UserForm();
        if (dynamic.getUser() != null) {
            form.setUserid(dynamic.getUser().getId());
        }
        form.dynamicid = dynamic.getId();
        form.action = showComment ? "comment" : "";
        getRouter().openDynamicDetail(form);
    }

    public void onLikeClick(final int position) {
        final Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        ApiFactory.getAccountApi().toggleLike(dynamic, "topic", new RequestDataCallback<Like>(this) {
            @Override
            public void dataCallback(Like result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isSuccess()) {
                    // The like flag is flipped locally, while the count is taken from the
                    // response; e.g. an unliked dynamic with 4 likes becomes liked, with whatever
                    // like_num the server returns.
                    dynamic.setIs_like(!dynamic.isIs_like());
                    dynamic.setLike_num(result.getLike_num());
                    // The position goes along so the view can redraw that one row.
                    view.onLikeChanged(dynamics.isEmpty(), position);
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * Opens the chat with the dynamic's author.
     */
    public void onAccostClick(int position) {
        Dynamic dynamic = getDynamic(position);
        // Without an author there is no one to chat with, so nothing opens.
        if (dynamic == null || dynamic.getUser() == null) {
            return;
        }
        UserForm form = new UserForm();
        form.setUserid(dynamic.getUser().getId());
        getRouter().sendUserForm(form);
    }

    public void onMoreClick(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic != null) {
            // The view receives the dynamic itself, not its position.
            view.onDynamicClick(dynamic);
        }
    }

    public void deleteDynamic(String id, final int position) {
        ApiFactory.getAccountApi().deleteDynamic(id, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true)) {
                    // The row is removed by position only while the position is still inside the
                    // list; the server's reason text is shown whether or not the delete succeeded.
                    if (result.isErrorNone() && position >= 0 && position < dynamics.size()) {
                        dynamics.remove(position);
                        view.onFollowChanged(dynamics.isEmpty(), -1);
                    }
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    public void reportDynamic(String dynamicId, String userId) {
        try {
            // A null or non-numeric user id makes parseInt throw NumberFormatException, which is
            // caught so no report page opens.
            getRouter().report(Integer.parseInt(userId));
        } catch (NumberFormatException e) {
            // no user to report
        }
    }

    public void changeFollow(final User user) {
        if (user == null) {
            return;
        }
        RequestDataCallback<BaseProtocol> callback = new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        // One callback serves both directions, so success simply flips the current
                        // follow flag.
                        user.setFollowing(!user.isFollowing());
                        view.onFollowChanged(dynamics.isEmpty(), -1);
                    }
                    view.showToast(result.getError_reason());
                }
            }
        };
        // The user's current follow state picks which of the two requests is sent.
        if (user.isFollowing()) {
            ApiFactory.getAccountApi().getBannerList(user.getId(), callback);
        } else {
            ApiFactory.getAccountApi().getNotifications(user.getId(), callback);
        }
    }

    public void changeBlack(final User user) {
        if (user == null) {
            return;
        }
        RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>(this) {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        // The blacklist flag flips only when the server reports success; the
                        // reason text is shown either way.
                        user.setBlacking(!user.isBlacking());
                    }
                    view.showToast(result.getError_reason());
                }
            }
        };
        // The user's current blacklist state picks which of the two requests is sent.
        if (user.isBlacking()) {
            ApiFactory.getAccountApi().updateStatus(user.getId(), callback);
        } else {
            ApiFactory.getAccountApi().getLoveRankList(user.getId(), callback);
        }
    }
}
