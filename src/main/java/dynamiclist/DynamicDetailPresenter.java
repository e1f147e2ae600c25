/*
 * Drives one dynamic's detail screen: it loads the dynamic by sceneId, pages its comments and
 * likes, and sends follow, blacklist, ring, like, comment and delete requests through ServerApi.
 * Each request finishes in an async RequestDataCallback that first passes checkCallbackData. The
 * callback then changes the shared lists or the Dynamic and User objects and tells
 * DynamicDetailView what to redraw or toast. commentList and likeList are read directly by
 * CommentAdapter, while commentPage and likePage carry paging state from one call to the next.
 * setSceneId must come before any loading call, and currentDynamic must be set before
 * openUserProfile or a like response uses it.
 */
package dynamiclist;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.api.ServerApi;
import app.base.view.BaseView;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import util.DateUtils;

/**
 * 功能描述：动态详情的Presenter
 */
public class DynamicDetailPresenter extends BaseAppController implements app.dynamiclist.DynamicPresenter {
    /**
     * Id of the dynamic on screen, sent with the detail, comment-post and both paging requests.
     */
    public String sceneId;
    public DynamicDetailView view;
    public ServerApi serverApi;

    /**
     * Last page response for each list; a null feed list inside it tells the next callback that
     * the response is a fresh first page.
     */
    public DynamicListP likePage, commentPage;
    public List<Dynamic> dynamicList;
    public List<DynamicComment> commentList, likeList;
    /**
     * Comments added locally through addComment, keyed by id, so a later server page carrying the
     * same id replaces the local copy instead of showing it twice.
     */
    public LinkedHashMap<Integer, DynamicComment> commentMap;
    public Dynamic currentDynamic;
    /**
     * Selects the list getComment reads: 1 reads comments, any other value reads likes.
     */
    public int listType = 1;

    public DynamicDetailPresenter(DynamicDetailView view) {
        likePage = new DynamicListP();
        commentPage = new DynamicListP();
        dynamicList = new ArrayList<>();
        commentList = new ArrayList<>();
        likeList = new ArrayList<>();
        commentMap = new LinkedHashMap<>();
        this.view = view;
        serverApi = ApiFactory.getAccountApi();
    }

    public void onCommentLongClick(int position) {
        view.showCommentMenu(position);
    }

    public void onDynamicMenuClick(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) return;
        view.showDynamicMenu(dynamic);
    }

    public void onTextChanged(String text) {
        view.onTextChanged(text);
    }

    //delete comment
    public void deleteComment(int commentId, int position) {
        updateDynamic(currentDynamic);
        // The server returns the new comment count; on success it replaces currentDynamic's
        // comment number and the view drops the row at position. The reason text is toasted
        // whether the delete succeeded or not.
        serverApi.getDynamicComment(String.valueOf(commentId), new RequestDataCallback<DynamicComment>() {
            @Override
            public void dataCallback(DynamicComment object) {
                if (checkCallbackData(object, true)) {
                    view.showToast(object.getError_reason());
                    if (object.isSuccess()) {
                        if (currentDynamic != null) currentDynamic.setComment_num(object.getNum());
                        view.onCommentDeleted(position);
                    }
                }
            }
        });
    }

    //delete dynamic
    public void deleteDynamic(String dynamicId) {
        serverApi.getMessageList(dynamicId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (checkCallbackData(object, true)) {
                    view.showToast(object.getError_reason());
                    if (object.isSuccess()) {
                        // Clearing the list leaves getDynamic returning null for every position
                        // until the detail is loaded again.
                        dynamicList.clear();
                        view.onDeleteSuccess();
                    }
                }
            }
        });
    }

    //ring user
    public void ringUser(final int position) {
        // Returns early without a request when the position has no dynamic or the dynamic has no
        // user.
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) return;
        final User user = dynamic.getUser();
        if (user == null) return;
        updateDynamic(dynamic);
        serverApi.getRingByIndex("feed", user.getId(), dynamic.getId(), new RequestDataCallback<Ring>() {
            @Override
            public void dataCallback(Ring object) {
                if (checkCallbackData(object, true)) {
                    if (object.isSuccess()) {
                        // Both the user and the dynamic carry a ring flag, and both are set so
                        // either object reads as ringed.
                        user.setIs_ringed(true);
                        dynamic.setIs_ringed(true);
                        view.setRingState(true, position);
                    } else {
                        // Only a failed ring shows the reason; success changes the ring state
                        // without a toast.
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    //follow user
    public void toggleFollow(User user) {
        if (user == null) return;
        // The local flag only picks which request to send; it changes in updateFollowing after the
        // server confirms.
        if (user.isFollowing()) {
            unfollowUser(user);
        } else {
            followUser(user);
        }
    }

    public void followUser(final User user) {
        serverApi.getNotifications(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, true)) {
                    // The flag changes only on success, but the reason toast shows on both
                    // outcomes.
                    if (baseProtocol.isSuccess())
                        updateFollowing(user, true);
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }

    public void unfollowUser(final User user) {
        serverApi.getBannerList(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, true)) {
                    if (baseProtocol.isSuccess())
                        updateFollowing(user, false);
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }

    public void updateFollowing(User user, boolean ret) {
        // Every dynamic whose user id matches is updated, not only the first; each item must have
        // a non-null user here.
        for (Dynamic item : getDynamicList()) {
            if (item.getUser().getId() == user.getId()) {
                item.getUser().setFollowing(ret);
            }
        }
    }

    // toggle black list
    public void toggleBlacklist(User user) {
        if (user == null) return;
        // Like toggleFollow, the current flag picks the request and updateBlacking changes it only
        // after a successful response.
        if (user.isBlacking()) {
            removeFromBlacklist(user);
        } else {
            addToBlacklist(user);
        }
    }

    public void addToBlacklist(final User user) {
        serverApi.getLoveRankList(user.getId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP resultP) {
                if (checkCallbackData(resultP, true)) {
                    if (resultP.isSuccess())
                        updateBlacking(user, true);
                    view.showToast(resultP.getError_reason());
                }
            }
        });
    }

    public void removeFromBlacklist(final User user) {
        serverApi.updateStatus(user.getId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP resultP) {
                if (checkCallbackData(resultP, true)) {
                    if (resultP.isSuccess())
                        updateBlacking(user, false);
                    view.showToast(resultP.getError_reason());
                }
            }
        });
    }

    public void updateBlacking(User user, boolean ret) {
        // Same walk as updateFollowing, setting the blacking flag on every dynamic by that user.
        for (Dynamic item : getDynamicList()) {
            if (item.getUser().getId() == user.getId()) {
                item.getUser().setBlacking(ret);
            }
        }
    }

    //loadDynamic
    public void loadDynamicDetail() {
        serverApi.getFenmeLio(sceneId, new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic object) {
                // requestDataFinish runs before the data check, so the loading indicator stops
                // even when the response is rejected.
                view.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    if (object.isSuccess()) {
                        // The list is replaced rather than appended, so afterwards it holds only
                        // this dynamic and position 0 refers to it.
                        dynamicList.clear();
                        dynamicList.add(object);
                        currentDynamic = object;
                        updateDynamic(currentDynamic);
                        view.showDynamic(currentDynamic);
                        // The list was just filled with one item, so the empty state passed here
                        // is always false.
                        view.setEmptyState(dynamicList.isEmpty(), -1);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    public void postComment(final String content, final String userId, final String nickname) {
        updateDynamic(currentDynamic);
        // The sender id comes from getCurrentUser; userId and nickname are passed along with the
        // content unchanged.
        serverApi.addDynamicComment(sceneId, String.valueOf(getCurrentUser().getId()), content, userId, nickname, new RequestDataCallback<DynamicComment>() {
            @Override
            public void dataCallback(DynamicComment object) {
                if (checkCallbackData(object, true)) {
                    if (object.isSuccess()) {
                        if (currentDynamic != null) currentDynamic.setComment_num(object.getNum());
                        view.onCommentAdded(object);
                    }
                    // The reason is toasted after both success and failure; the comment count and
                    // onCommentAdded happen only on success.
                    view.showToast(object.getError_reason());
                }
            }
        });
    }

    public void openUserProfile() {
        // currentDynamic and its user must be non-null; the form tags the visit with scene "feed"
        // and the dynamic's sceneId.
        HashMap userMap = new HashMap();
        userMap.put("scene", "feed");
        userMap.put("scene_id", sceneId);
        userMap.put("user_id", currentDynamic.getUser().getId() + "");
        UserForm userForm = new UserForm();
        userForm.setUserid(currentDynamic.getUser().getId());
        userForm.setForm(userMap);
        getCache().openUserDetail(userForm);
    }

    public void openCommentUser(final DynamicComment item) {
        HashMap userMap = new HashMap();
        userMap.put("scene", "feed_comment");
        // Here scene_id is the comment's own id, not the dynamic's.
        userMap.put("scene_id", item.getId() + "");
        userMap.put("user_id", item.getUser_id() + "");
        UserForm userForm = new UserForm();
        userForm.setUserid(item.getUser_id());
        userForm.setForm(userMap);
        getCache().openUserDetail(userForm);
    }

    public void dismissCommentTip() {
        // The key joins the user id with the current year-month, so dismissing hides the tip for
        // that user only until the month changes; isCommentTipVisible reads the same key with
        // default true.
        SPManager.getInstance().putBoolean("dynamicCommentTip" + getCurrentUser().getId() + DateUtils.getCurrentYearMonth(), false);
    }

    //Load more
    public void loadMoreComments() {
        // Once the last page has arrived, no request is sent and only the loading indicator is
        // stopped.
        if (commentPage.isLastPaged()) {
            view.requestDataFinish();
        } else {
            serverApi.getDynamicListPage(commentPage, sceneId, commentListCallback);
        }
    }

    /**
     * Shared by refreshComments and loadMoreComments, so one callback handles both a first page
     * and a following page.
     */
    public RequestDataCallback<DynamicListP> commentListCallback = new RequestDataCallback<DynamicListP>(false, true, this) {
        @Override
        public void dataCallback(DynamicListP object) {
            super.dataCallback(object);
            view.requestDataFinish();
            if (checkCallbackData(object, true)) {
                if (object.isSuccess()) {
                    // commentPage still holds the previous page at this point, and refreshComments
                    // nulls its feed list, so a null list marks a fresh first page and old rows
                    // are dropped. Example: after a refresh, 20 old comments are cleared before
                    // the new page's 10 are added; on a load-more they stay and 10 more are
                    // appended.
                    if (commentPage.getFeed_comments() == null) {
                        commentList.clear();
                    }
                    commentPage = object;
                    if (currentDynamic != null) {
                        // The server's total replaces the local comment number, converted to a
                        // string.
                        currentDynamic.setComment_num(commentPage.getNum() + "");
                        updateDynamic(currentDynamic);
                    }
                    if (commentPage.getFeed_comments() != null) {
                        // Any locally added comment that also appears in this page is removed from
                        // both the list and the map first, so it shows once, in the page's order.
                        for (DynamicComment item : object.getFeed_comments()) {
                            DynamicComment temp = commentMap.get(item.getId());
                            if (temp != null) {
                                commentList.remove(temp);
                                commentMap.remove(temp.getId());
                            }
                        }
                        commentList.addAll(object.getFeed_comments());
                    }
                    view.setEmptyState(commentList.isEmpty(), -1);
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        }
    };
    /**
     * Mirrors commentListCallback for likes, but likes are appended without the commentMap
     * duplicate check.
     */
    public RequestDataCallback<DynamicListP> likeListCallback = new RequestDataCallback<DynamicListP>(false, true, this) {
        @Override
        public void dataCallback(DynamicListP object) {
            super.dataCallback(object);
            view.requestDataFinish();
            if (checkCallbackData(object, true)) {
                if (object.isSuccess()) {
                    // A null like list in the old likePage means refreshLikes started this
                    // request, so the old likes are dropped.
                    if (likePage.getFeed_likes() == null) {
                        likeList.clear();
                    }
                    likePage = object;
                    if (currentDynamic != null) {
                        currentDynamic.setLike_num(likePage.getNum() + "");
                        updateDynamic(currentDynamic);
                    }
                    if (likePage.getFeed_likes() != null) {
                        likeList.addAll(object.getFeed_likes());
                    }
                    view.setEmptyState(likeList.isEmpty(), -1);
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        }
    };

    public void loadMoreLikes() {
        if (likePage.isLastPaged()) {
            view.requestDataFinish();
        } else {
            // Likes use getDynamicListRefresh for both load-more and refresh; only the nulled feed
            // list tells the callback which case it is.
            serverApi.getDynamicListRefresh(likePage, sceneId, likeListCallback);
        }
    }

    public void refreshComments() {
        // Nulling the feed list makes commentListCallback clear commentList when the response
        // arrives; commentPage itself is still passed to the request.
        commentPage.setFeed_comments(null);
        serverApi.getDynamicListPage(commentPage, sceneId, commentListCallback);
    }

    public void refreshLikes() {
        likePage.setFeed_likes(null);
        serverApi.getDynamicListRefresh(likePage, sceneId, likeListCallback);
    }

    public void addComment(DynamicComment comment) {
        // The comment is appended at the end and recorded in commentMap so the next comment page
        // can remove this copy if the server returns it.
        commentMap.put(comment.getId(), comment);
        commentList.add(comment);
    }

    //refresh the state from the cached dynamic
    public void refreshDynamicState() {
        // The cache key is the current user id, an underscore and the dynamic id; for example,
        // user 7 and dynamic "42" give "7_42". A cached copy overwrites the like flag, like count,
        // comment count and ring flag.
        if (currentDynamic != null && !TextUtils.isEmpty(currentDynamic.getId())) {
            String key = getCurrentUser().getId() + "_" + currentDynamic.getId();
            Dynamic temp = getCache().getCachedDynamic(key);
            if (temp != null) {
                currentDynamic.setIs_like(temp.isIs_like());
                currentDynamic.setLike_num(temp.getLike_num());
                currentDynamic.setComment_num(temp.getComment_num());
                currentDynamic.setIs_ringed(temp.isIs_ringed());
            }
        }
    }

    //like request
    public void sendLikeRequest(final int position, String id) {
        updateDynamic(currentDynamic);
        // The request goes through serverApi.cancelLike with the dynamic id; on success the item
        // is marked liked.
        serverApi.cancelLike(id, "from_dynamic", new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like object) {
                if (checkCallbackData(object, false)) {
                    if (object.isSuccess()) {
                        // currentDynamic must be non-null when this response arrives;
                        // updateLikeState then writes the same count to the item at position.
                        currentDynamic.setLike_num(object.getLike_num());
                        updateLikeState(true, object, position);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    //Like a dynamic
    public void likeDynamic(final int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) return;
        sendLikeRequest(position, dynamic.getId());
    }

    public void onCommentClick(int position) {
        view.openCommentReply(position);
    }

    public void updateLikeState(boolean liked, Like object, int position) {//update the like state && like counts
        // Does nothing for an out-of-range position; otherwise it sets the count and flag and asks
        // the view to redraw that row and refresh like-related state.
        Dynamic item = getDynamic(position);
        if (item == null) return;
        item.setLike_num(object.getLike_num());
        item.setIs_like(liked);
        view.notifyItemChanged(true, position);
        view.onLikeUpdated();
    }

    public Dynamic getDynamic(int position) {
        // Bounds check returns null instead of throwing for negative positions or ones past the
        // end.
        if (position < dynamicList.size() && position >= 0) {
            return dynamicList.get(position);
        }
        return null;
    }

    public DynamicComment getComment(int position) {
        // The list is chosen by listType, not by the adapter's filterType, so setListType decides
        // what getComment returns.
        if (listType == 1) {
            if (position < commentList.size() && position >= 0)
                return commentList.get(position);
        } else {
            if (position < likeList.size() && position >= 0)
                return likeList.get(position);
        }
        return null;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<DynamicComment> getCommentList() {
        return commentList;
    }

    public List<DynamicComment> getLikeList() {
        return likeList;
    }

    public List<Dynamic> getDynamicList() {
        return dynamicList;
    }

    public DynamicListP getCommentPage() {
        return commentPage;
    }

    public DynamicListP getLikePage() {
        return likePage;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setCurrentDynamic(Dynamic dynamic) {
        currentDynamic = dynamic;
    }

    public Dynamic getCurrentDynamic() {
        return currentDynamic;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public boolean isCommentTipVisible() {
        return SPManager.getInstance().getBoolean("dynamicCommentTip" + getCurrentUser().getId() + DateUtils.getCurrentYearMonth(), true);
    }


    // The dynamic adapter's calls (app.dynamiclist.DynamicPresenter), in this presenter's terms.

    @Override
    public List<Dynamic> getDynamics() {
        // The interface methods below map the dynamic adapter's calls onto this presenter's own
        // list and current dynamic.
        return getDynamicList();
    }

    @Override
    public Dynamic getSelectedDynamic() {
        return getCurrentDynamic();
    }

    @Override
    public void setSelectedDynamic(Dynamic dynamic) {
        setCurrentDynamic(dynamic);
    }

    /**
     * A liked dynamic's like button posts the unlike, as a feed row's does (ServerApi.toggleLike),
     * and its row is drawn again unselected with the new count; else the like (likeDynamic).
     */
    @Override
    public void like(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null || !dynamic.isIs_like()) {
            likeDynamic(position);
            return;
        }
        serverApi.toggleLike(dynamic, "from_dynamic", new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like object) {
                // A rejected or failed unlike leaves the dynamic unchanged and shows nothing.
                if (checkCallbackData(object, true) && object.isSuccess()) {
                    dynamic.setIs_like(false);
                    dynamic.setLike_num(object.getLike_num());
                    view.setEmptyState(false, position);
                    view.onLikeUpdated();
                }
            }
        });
    }

    @Override
    public void accost(int position) {
        // Accosting a dynamic's user is the ring request.
        ringUser(position);
    }

    @Override
    public void sendGift(int position) {
        // An out-of-range position does nothing; otherwise the view's bindDynamic is called, which
        // is a no-op unless the view overrides it.
        Dynamic dynamic = getDynamic(position);
        if (dynamic != null) {
            view.bindDynamic(dynamic);
        }
    }

    @Override
    public void openComments(int position) {
        // The position goes to the view's openCommentReply.
        onCommentClick(position);
    }

    @Override
    public void copyText(String text) {
        app.util.NameplateLoader.copyToClipboard(text);
    }

    /**
     * Reports the dynamic's user.
     */
    public void report() {
        // Nothing is reported until a dynamic with a user has been set.
        if (currentDynamic != null && currentDynamic.getUser() != null) {
            getRouter().report(currentDynamic.getUser().getId());
        }
    }

    public void reportComment(DynamicComment comment) {
        // A comment is reported by its author's user id.
        if (comment != null) {
            getRouter().report(comment.getUser_id());
        }
    }

    /**
     * A comment was posted or deleted: the comment tip of this month is read.
     */
    public void clearUnread() {
        dismissCommentTip();
    }
}
