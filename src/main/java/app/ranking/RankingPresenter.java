/*
 * Loads rankings for the ranking screen along two paths that share one RankingView. loadRankings,
 * started by setTimeType, requests a period ranking into users through userListCallback. That
 * callback puts the top three into a second, first, third podium padded with placeholders, and
 * RankingAdapter displays this list. loadTab, reached through refreshData and loadMore, pages a
 * family's or group's ranking for currentTab into userList or loveList. loadRankings nulls
 * listResponse's users before each request, which signals the callback to replace the list rather
 * than ignore the response.
 */
package app.ranking;

import app.api.ApiFactory;
import app.api.LantaRenApi;

import app.base.BaseAppController;

import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Love;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

public class RankingPresenter extends BaseAppController {
    /**
     * The tabs of a family's or a group's contribution ranking: the members by the gifts they
     * sent, by the gifts they got, and the pairs of giver and receiver.
     */
    public static final String TAB_FORTUNE = "fortune";
    public static final String TAB_CHARM = "charm";
    public static final String TAB_LOVE = "love";
    /**
     * Selects the family or group ranking tab used by loadTab. "love" switches to the love list.
     */
    public String currentTab = TAB_FORTUNE;
    /**
     * "/api/families" or "/api/groups", with the id of the family or group ranked.
     */
    public String rankingPath = "/api/families";
    /**
     * Set by setRankingType or setGroupIndex, and sent both as a query id and as the request's
     * first argument.
     */
    public int rankingId;
    public UserListP userPage = new UserListP();
    public final List<User> userList = new ArrayList<>();
    public LoveListP lovePage = new LoveListP();
    public final List<Love> loveList = new ArrayList<>();
    public String dataTag;
    public RankingView rankingView;
    public int rankType;
    /**
     * The last accepted period-ranking response. Its users are nulled by loadRankings to mark the
     * list as stale.
     */
    public UserListP listResponse = new UserListP();
    public List<User> users = new ArrayList();
    /**
     * Holds the three podium slots, in order second, first, third.
     */
    public List<User> headerUsers = new ArrayList(3);
    public List<TabMenu> tabs = new ArrayList();
    public LantaRenApi rankDataListApi = ApiFactory.getRoomControlApi();
    public String timeType;
    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(this) {
        @Override
        public void dataCallback(UserListP p) {
            RankingPresenter.this.rankingView.requestDataFinish();
            if (RankingPresenter.this.checkCallbackData(p, true)) {
                if (!p.isSuccess()) {
                    RankingPresenter.this.rankingView.showToast(p.getError_reason());
                } else if (RankingPresenter.this.users == null) {
                } else {
                    synchronized (RankingPresenter.this.users) {
                        // After a fresh loadRankings call the list is cleared. Otherwise a
                        // non-empty list means data was already taken, and this response is
                        // dropped.
                        if (RankingPresenter.this.listResponse.getUsers() == null) {
                            RankingPresenter.this.users.clear();
                        }
                        if (RankingPresenter.this.users.size() > 0) {
                            return;
                        }
                        RankingPresenter.this.listResponse = p;
                        if (p.getUsers() != null) {
                            RankingPresenter.this.users.addAll(p.getUsers());
                        }
                        boolean isEmpty = RankingPresenter.this.users.isEmpty();
                        RankingPresenter.this.rankingView.setTabs(p.getTabs());
                        // Placeholders are rebuilt on each response, so slots not filled by fewer
                        // than three users keep the placeholder nickname.
                        RankingPresenter.this.buildHeaderPlaceholders();
                        try {
                            // header order: second place, first place, third place
                            for (int i = 0; i < RankingPresenter.this.users.size(); i++) {
                                // For example, users [A, B, C, D] give the podium [B, A, C], and
                                // the list becomes [B, A, C, D]. For a single user [A], the list
                                // becomes [placeholder, A, placeholder].
                                if (i == 0) {
                                    RankingPresenter.this.headerUsers.set(1, RankingPresenter.this.users.get(i));
                                } else if (i == 1) {
                                    RankingPresenter.this.headerUsers.set(0, RankingPresenter.this.users.get(i));
                                } else if (i == 2) {
                                    RankingPresenter.this.headerUsers.set(2, RankingPresenter.this.users.get(i));
                                }
                            }
                            for (User user : RankingPresenter.this.headerUsers) {
                                // Only real users are found and removed here, since placeholders
                                // are not yet in the list.
                                RankingPresenter.this.users.remove(user);
                            }
                            RankingPresenter.this.users.addAll(0, RankingPresenter.this.headerUsers);
                        } catch (Exception e) {
                        }
                        // isEmpty was taken before the placeholders were inserted, so it reflects
                        // only the users from the server.
                        RankingPresenter.this.rankingView.setEmptyState(isEmpty);
                    }
                }
            }
        }
    };

    public RankingPresenter(RankingView rankingView) {
        this.rankingView = rankingView;
    }

    public User getUser(int position) {
        List<User> list = this.users;
        // Out-of-range positions and a null list return null instead of throwing.
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return this.users.get(position);
    }

    public void openUserDetail(User user) {
        this.rankingView.showUserDetail(user);
    }

    public final List<User> buildHeaderPlaceholders() {
        List<User> list = this.headerUsers;
        // The existing list is reused when present, so the adapter and callback see the same
        // object.
        if (list == null) {
            this.headerUsers = new ArrayList(3);
        } else {
            list.clear();
        }
        User user = new User();
        user.setNickname("虚位以待");
        User user2 = new User();
        user2.setNickname("虚位以待");
        User user3 = new User();
        user3.setNickname("虚位以待");
        this.headerUsers.add(user);
        this.headerUsers.add(user2);
        this.headerUsers.add(user3);
        return this.headerUsers;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setTabs(List<TabMenu> tabs) {
        this.tabs = tabs;
    }

    /**
     * Changing the period updates the view's filter and immediately reloads the ranking.
     */
    public void setTimeType(String timeType) {
        this.timeType = timeType;
        this.rankingView.setTimeFilter(timeType);
        loadRankings();
    }

    public void setDataTag(String dataTag) {
        this.dataTag = dataTag;
    }

    public String getDataTag() {
        return this.dataTag;
    }

    public synchronized void loadRankings() {
        this.listResponse.setUsers(null);
        // With tabs, "day", "week" and "month" pick tab 0, 1 and 2, so a month request needs at
        // least three tabs. Any other period sends an empty URL. Without tabs, the request goes by
        // rankType, dataTag and timeType instead.
        if (this.tabs != null && !this.tabs.isEmpty()) {
            String httpUrl = "";
            if ("day".equals(this.timeType)) {
                httpUrl = this.tabs.get(0).getUrl();
            } else if ("week".equals(this.timeType)) {
                httpUrl = this.tabs.get(1).getUrl();
            } else if ("month".equals(this.timeType)) {
                httpUrl = this.tabs.get(2).getUrl();
            }
            this.rankDataListApi.requestRoomUsers(this.rankType, httpUrl, this.userListCallback);
        } else {
            this.rankDataListApi.requestRoomMemberList(this.rankType, this.dataTag, this.timeType, this.userListCallback);
        }
    }

    @Override
    public BaseView getView() {
        return this.rankingView;
    }

    /**
     * Ranks the family with this id.
     */
    public void setRankingType(int familyId) {
        this.rankingPath = "/api/families";
        this.rankingId = familyId;
    }

    /**
     * Ranks the group with this id.
     */
    public void setGroupIndex(int groupId) {
        this.rankingPath = "/api/groups";
        this.rankingId = groupId;
    }

    public void setCurrentTab(String tab) {
        this.currentTab = tab;
    }

    public String getCurrentTab() {
        return this.currentTab;
    }

    public List<User> getUserList() {
        return this.userList;
    }

    public UserListP getUserPage() {
        return this.userPage;
    }

    public List<Love> getLoveList() {
        return this.loveList;
    }

    public LoveListP getLovePage() {
        return this.lovePage;
    }

    /**
     * The current tab from its first page.
     */
    public void refreshData() {
        // Fresh page objects restart paging from the first page for both the user list and the
        // love list.
        this.userPage = new UserListP();
        this.lovePage = new LoveListP();
        loadTab(false);
    }

    /**
     * The current tab's next page.
     */
    public void loadMore() {
        loadTab(true);
    }

    public final void loadTab(final boolean more) {
        if (TAB_LOVE.equals(this.currentTab)) {
            RequestDataCallback<LoveListP> callback = new RequestDataCallback<LoveListP>(this) {
                @Override
                public void dataCallback(LoveListP p) {
                    super.dataCallback(p);
                    RankingPresenter.this.rankingView.requestDataFinish();
                    // Failed or errored responses leave the love list unchanged.
                    if (!RankingPresenter.this.checkCallbackData(p, true) || !p.isErrorNone()) {
                        return;
                    }
                    // A refresh replaces the list, while loadMore appends to it.
                    if (!more) {
                        RankingPresenter.this.loveList.clear();
                    }
                    if (p.getLoves() != null) {
                        RankingPresenter.this.loveList.addAll(p.getLoves());
                    }
                    RankingPresenter.this.lovePage = p;
                    RankingPresenter.this.rankingView.onLoveDataLoaded(RankingPresenter.this.loveList.isEmpty());
                }
            };
            // Group rankings fetch from the media API and family rankings from the wallet API,
            // each given the current lovePage.
            if ("/api/groups".equals(this.rankingPath)) {
                ApiFactory.getMediaApi().fetchLoveList(this.rankingId, this.lovePage, callback);
            } else {
                ApiFactory.getWalletApi().getLoveList(this.rankingId, this.lovePage, callback);
            }
            return;
        }
        // The next page is clamped to the total. Current page 2 of 5 gives 3, page 5 of 5 stays 5,
        // and a total of 0 is treated as 1, giving page 1. A refresh always requests page 1.
        int page = more ? Math.min(this.userPage.getCurrent_page() + 1, Math.max(1, this.userPage.getTotal_page())) : 1;
        // For example, family 7, tab charm, page 3 gives
        // "/api/families/ranking?id=7&type=charm&page=3".
        String path = this.rankingPath + "/ranking?id=" + this.rankingId + "&type=" + this.currentTab + "&page=" + page;
        this.rankDataListApi.requestRoomUsers(this.rankingId, path, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP p) {
                super.dataCallback(p);
                RankingPresenter.this.rankingView.requestDataFinish();
                if (!RankingPresenter.this.checkCallbackData(p, true) || !p.isErrorNone()) {
                    return;
                }
                if (!more) {
                    RankingPresenter.this.userList.clear();
                }
                if (p.getUsers() != null) {
                    RankingPresenter.this.userList.addAll(p.getUsers());
                }
                RankingPresenter.this.userPage = p;
                RankingPresenter.this.rankingView.setTabs(p.getTabs());
                RankingPresenter.this.rankingView.setEmptyState(RankingPresenter.this.userList.isEmpty());
            }
        });
    }

    public int getUserCount() {
        // Counts users, the period-ranking list, not userList.
        return this.users.size();
    }
}
