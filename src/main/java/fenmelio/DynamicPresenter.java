/*
 * Holds the feed tab's rows in the dynamics list, filled from paged GET answers through take, with
 * listData keeping the last answer for paging; the header's topics and strip users come from
 * headerInfo. Like and greet update the Dynamic in place and redraw its row; follow and blacklist
 * update every row by that author. currentDynamic marks the row whose detail page was opened, so
 * onPageResume can read it again and refreshLocalData can write a changed copy back.
 */
package fenmelio;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import dynamic.feed.DynamicDataProvider;
import dynamic.feed.DynamicListView;
import topics.AutoPollAdapter;

/**
 * The dynamic feed tab: the dynamics of the tab's list url (the feed path when the tab has
 * none), page by page, the feed header (/api/feeds/new) and the row actions (like, accost,
 * gift, the more menu: follow, blacklist, report). The view hears showLike(empty, position):
 * -1 redraws every row, -2 also restarts autoplay, any other position that row.
 */
public class DynamicPresenter extends BaseAppController implements DynamicDataProvider {

    /**
     * Five minutes (300,000 ms); each loaded or cached page gets an expiry this far ahead.
     */
    public static final long EXPIRE_MS = 5 * 60 * 1000;

    public DynamicListView view;
    public String tabUrl;
    public DynamicListP listData = new DynamicListP();
    /**
     * Final and changed in place; getDynamics and getDynamicList hand out this same list.
     */
    public final List<Dynamic> dynamics = new ArrayList<>();
    public Dynamic currentDynamic;
    public DynamicConfiguration headerInfo = new DynamicConfiguration();
    /** The header strip's adapter, redrawn when the header comes in. */
    public AutoPollAdapter autoPollAdapter;

    public DynamicPresenter(DynamicListView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setTabUrl(String url) {
        tabUrl = url;
    }

    public DynamicListP getListData() {
        return listData;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    @Override
    public List<Dynamic> getDynamicList() {
        return dynamics;
    }

    @Override
    public Dynamic getDynamic(int position) {
        return position >= 0 && position < dynamics.size() ? dynamics.get(position) : null;
    }

    @Override
    public void setCurrentDynamic(Dynamic dynamic) {
        currentDynamic = dynamic;
    }

    public DynamicConfiguration getHeaderInfo() {
        return headerInfo;
    }

    /** The header's topic chips. */
    public List<TopicSquare> getTopics() {
        // A header without talks gives a new empty list rather than null; getPollUsers does the
        // same for users.
        return headerInfo.getTalks() == null ? new ArrayList<TopicSquare>() : headerInfo.getTalks();
    }

    /** The users the header's auto-scrolling strip shows. */
    public List<User> getPollUsers() {
        return headerInfo.getUsers() == null ? new ArrayList<User>() : headerInfo.getUsers();
    }

    /** Shows a first page got elsewhere (the cached one of the selected tab). */
    public void setCacheData(DynamicListP p) {
        // Treated as a first page: the rows are replaced, not appended.
        take(p, true);
        setExpiredAt(System.currentTimeMillis() + EXPIRE_MS);
        // -2 so the view also restarts autoplay, as after a fresh load.
        view.showLike(dynamics.isEmpty(), -2);
    }

    public void refreshData(String apiUrl) {
        load(apiUrl, true);
    }

    public void loadMore(String apiUrl) {
        load(apiUrl, false);
    }

    public void load(String apiUrl, final boolean first) {
        // The tab's own url wins; otherwise the caller's url, and /api/feeds when that is empty
        // too.
        String path = !TextUtils.isEmpty(tabUrl) ? tabUrl : (TextUtils.isEmpty(apiUrl) ? "/api/feeds" : apiUrl);
        // A first load asks for page 1, a later one for current+1 capped at the total: current 2
        // of 5 gives 3, current 5 of 5 asks for 5 again, and a total of 0 counts as 1.
        int page = first ? 1 : Math.min(listData.getCurrent_page() + 1, Math.max(1, listData.getTotal_page()));
        String url = RuntimeData.getInstance().getURL(path);
        // Adds page with & when the url already has a query, else with ?, so a url ending in
        // ?type=1 gets &page=2.
        url += (url.contains("?") ? "&" : "?") + "page=" + page;
        if (first) {
            view.setRefreshing(true);
        }
        HTTPCaller.Instance().get(DynamicListP.class, url, new RequestDataCallback<DynamicListP>(this) {
            @Override
            public void dataCallback(DynamicListP p) {
                if (first) {
                    // The spinner set by a first load is stopped whatever the answer.
                    view.setRefreshing(false);
                }
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        take(p, first);
                        setExpiredAt(System.currentTimeMillis() + EXPIRE_MS);
                        // Tab menus come only with a first page that carries them.
                        if (first && p.getTabs() != null) {
                            view.showTabMenus(p.getTabs());
                        }
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
                // Runs for error answers too, so the list and empty view are redrawn from what is
                // in memory.
                view.showLike(dynamics.isEmpty(), first ? -2 : -1);
            }
        });
    }

    public void take(DynamicListP p, boolean first) {
        if (first) {
            // A first page drops the old rows; a null answer then leaves the list empty and
            // listData unchanged.
            dynamics.clear();
        }
        if (p != null) {
            if (p.getFeeds() != null) {
                dynamics.addAll(p.getFeeds());
            }
            // The answer becomes listData even without feeds, so its page counts drive the next
            // load.
            listData = p;
        }
    }

    /** The rows changed elsewhere (a detail page): redrawn from the list in memory. */
    public void refreshLocalData() {
        // Every row with currentDynamic's id is replaced by it; the view is not told here.
        if (currentDynamic != null) {
            for (int i = 0; i < dynamics.size(); i++) {
                if (TextUtils.equals(dynamics.get(i).getId(), currentDynamic.getId())) {
                    dynamics.set(i, currentDynamic);
                }
            }
        }
    }

    /** The tab shows again: the dynamic whose detail page was open is read anew. */
    public void onPageResume() {
        final Dynamic dynamic = currentDynamic;
        if (dynamic == null) {
            return;
        }
        // Cleared before the request so a second resume does not read the same dynamic again.
        currentDynamic = null;
        ApiFactory.getAccountApi().getDynamicDetail(dynamic.getId(), "feed", new RequestDataCallback<Dynamic>(this) {
            @Override
            public void dataCallback(Dynamic result) {
                // The server no longer serves it (deleted on its page): the row goes.
                if (result != null && !result.isErrorNone() && dynamics.remove(dynamic)) {
                    // Any error answer drops the row if it is still in the list, and the whole
                    // list is redrawn.
                    view.showLike(dynamics.isEmpty(), -1);
                }
                if (result == null || !result.isErrorNone()) {
                    return;
                }
                // The position is looked up again, as rows may have moved or gone while the
                // request ran; a good answer replaces the row and only that row is redrawn.
                int position = dynamics.indexOf(dynamic);
                if (position >= 0) {
                    dynamics.set(position, result);
                    view.showLike(false, position);
                }
            }
        });
    }

    /** The feed header (/api/feeds/new): its 'more' link and topics; the header redraws. */
    public void loadHeaderData() {
        ApiFactory.getAccountApi().getDynamicConfiguration(new RequestDataCallback<DynamicConfiguration>(this) {
            @Override
            public void dataCallback(DynamicConfiguration p) {
                if (p != null) {
                    // A non-null answer replaces the header, stops the refresh spinner and redraws
                    // the strip if its adapter is set.
                    headerInfo = p;
                    view.setRefreshing(false);
                    if (autoPollAdapter != null) {
                        autoPollAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public void openClientUrl(String url) {
        getRouter().openUrl(url);
    }

    @Override
    public void toggleLike(final int position) {
        final Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        ApiFactory.getAccountApi().toggleLike(dynamic, "feed", new RequestDataCallback<Like>(this) {
            @Override
            public void dataCallback(Like like) {
                if (checkCallbackData(like, true)) {
                    if (like.isSuccess()) {
                        // The like state is flipped locally while the count comes from the
                        // server's answer.
                        dynamic.setIs_like(!dynamic.isIs_like());
                        dynamic.setLike_num(like.getLike_num());
                        view.showLike(false, position);
                    } else {
                        view.showToast(like.getError_reason());
                    }
                }
            }
        });
    }

    /** Greets the dynamic's author (a ring from "dynamic"); once greeted, opens the chat. */
    @Override
    public void onAccostClick(final int position) {
        final Dynamic dynamic = getDynamic(position);
        if (dynamic == null || dynamic.getUser() == null) {
            return;
        }
        // An already greeted author opens the chat without another request.
        if (dynamic.isIs_ringed()) {
            getRouter().openChat(dynamic.getUser().getId());
            return;
        }
        ApiFactory.getAccountApi().getRingList("dynamic", dynamic.getUser().getId(), new RequestDataCallback<Ring>(this) {
            @Override
            public void dataCallback(Ring ring) {
                if (checkCallbackData(ring, true)) {
                    if (ring.isSuccess()) {
                        dynamic.setIs_ringed(true);
                        // Marks the row greeted and redraws it through showFollow, so the next tap
                        // opens the chat.
                        view.showFollow(false, position);
                    } else {
                        view.showToast(ring.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public void onMoreClick(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic != null && dynamic.getUser() != null) {
            view.showDynamicDetail(dynamic);
        }
    }

    @Override
    public void onGiftClick(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic != null && dynamic.getUser() != null) {
            view.showDynamic(dynamic);
        }
    }

    @Override
    public void onWatchClick(int position, boolean showComment) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        // Remembered so onPageResume reads this dynamic again when the tab shows.
        currentDynamic = dynamic;
        UserForm form = new UserForm();
        if (dynamic.getUser() != null) {
            form.setUserid(dynamic.getUser().getId());
        }
        form.dynamicid = dynamic.getId();
        form.action = showComment ? "comment" : "";
        getRouter().openDynamicDetail(form);
    }

    /** The more menu's report: the report page for the dynamic's author. */
    public void report(String dynamicId, String userId) {
        // Only userId is used; it is parsed as an int.
        getRouter().report(Integer.parseInt(userId));
    }

    public void changeFollow(final User user) {
        if (user == null) {
            return;
        }
        // The target state is the opposite of the user's current follow flag.
        final boolean follow = !user.isFollowing();
        RequestDataCallback<BaseProtocol> callback = new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (checkCallbackData(p, true)) {
                    if (p.isSuccess()) {
                        // On success every row by this author gets the new flag, since one user
                        // may have several dynamics.
                        for (Dynamic item : dynamics) {
                            if (item.getUser() != null && item.getUser().getId() == user.getId()) {
                                item.getUser().setFollowing(follow);
                            }
                        }
                    }
                    // The answer's error_reason is toasted on success and failure alike.
                    view.showToast(p.getError_reason());
                }
            }
        };
        if (follow) {
            ApiFactory.getAccountApi().followUser(String.valueOf(user.getId()), callback);
        } else {
            ApiFactory.getAccountApi().unfollowUser(String.valueOf(user.getId()), callback);
        }
    }

    public void changeBlack(final User user) {
        if (user == null) {
            return;
        }
        // As with follow, the blacklist flag flips to the opposite, and on success every row by
        // this author is updated.
        final boolean black = !user.isBlacking();
        RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>(this) {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (checkCallbackData(p, true)) {
                    if (p.isSuccess()) {
                        for (Dynamic item : dynamics) {
                            if (item.getUser() != null && item.getUser().getId() == user.getId()) {
                                item.getUser().setBlacking(black);
                            }
                        }
                    }
                    view.showToast(p.getError_reason());
                }
            }
        };
        // The request depends on the direction: getLoveRankList when adding to the blacklist,
        // updateStatus when removing.
        if (black) {
            ApiFactory.getAccountApi().getLoveRankList(user.getId(), callback);
        } else {
            ApiFactory.getAccountApi().updateStatus(user.getId(), callback);
        }
    }
}
