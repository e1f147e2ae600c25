/*
 * A bottom-sheet dialog that shows ranking lists under three tabs, fortune, charm and love, with
 * the data and the current tab held by a RankingPresenter. The constructor sizes the window, and
 * initViews and initHeaderViews find the views, inflate a podium header for the user list and a
 * header for the love list, and attach the adapters. A tab click or selectRankingType stores the
 * tab in the presenter, then refreshTabs clears both lists and shows the matching RecyclerView,
 * and refreshData starts the request. The presenter answers through setEmptyState for the user
 * lists or onLoveDataLoaded for the love list, and each of these ignores results meant for the
 * other kind of tab. Fortune and charm share userRecyclerView and the presenter's user list, while
 * love has its own view, list and page.
 */
package bzq.vnui.pccnth.ranking;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;

import bzq.vnui.pccnth.R;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Love;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.svga.AutoSvgaImageView;
import com.app.svga.SVGAImageView;
import com.app.views.LevelView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import familyranking.LoveRankingAdapter;
import app.ranking.RankingPresenter;
import app.ranking.RankingView;
import familyranking.UserRankingAdapter;

import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import nameplate.NameplateLoader;

public class FamilyRankingDialog extends BaseDialog implements RankingView, OnRefreshLoadMoreListener {
    /**
     * Views for the third podium slot. initHeaderViews finds them inside headerView, not in the
     * dialog content, and bindTopThree fills them from list index 2.
     */
    public AnsenTextView bronzeAgeView;
    public ImageView bronzeAvatarView;
    public AnsenImageView bronzeNobleView;
    public TextView bronzeNicknameView;
    public SVGAImageView bronzeNameplateView;
    public LevelView bronzeLevelView;
    public TextView bronzeCharmView;
    public Group bronzeGroup;
    public TextView charmTabView;
    /**
     * Created by a field initializer, which runs after the superclass constructor and before the
     * constructor body, so it exists when initViews registers it. One listener serves the root,
     * the three tabs and the three podium avatars, and it tells them apart by view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the root layout closes the dialog, on top of the cancel-on-outside-touch
            // set in the constructor.
            if (v.getId() == R.id.rl_root) {
                FamilyRankingDialog.this.dismiss();
            } else if (v.getId() == R.id.tv_fortune) {
                // Each tab does the same three steps in the same order: store the tab, reset the
                // views for it, then request data. This is the same as selectRankingType without
                // the type change.
                FamilyRankingDialog.this.presenter.setCurrentTab(RankingPresenter.TAB_FORTUNE);
                FamilyRankingDialog.this.refreshTabs();
                FamilyRankingDialog.this.presenter.refreshData();
            } else if (v.getId() == R.id.tv_charm) {
                FamilyRankingDialog.this.presenter.setCurrentTab(RankingPresenter.TAB_CHARM);
                FamilyRankingDialog.this.refreshTabs();
                FamilyRankingDialog.this.presenter.refreshData();
            } else if (v.getId() == R.id.tv_love) {
                FamilyRankingDialog.this.presenter.setCurrentTab(RankingPresenter.TAB_LOVE);
                FamilyRankingDialog.this.refreshTabs();
                FamilyRankingDialog.this.presenter.refreshData();
            } else if (v.getId() == R.id.iv_gold_medal) {
                // The podium index matches the order bindTopThree reads the list: 0 is gold, 1 is
                // silver and 2 is bronze.
                FamilyRankingDialog.this.followUser(0);
            } else if (v.getId() == R.id.iv_silver_medal) {
                FamilyRankingDialog.this.followUser(1);
            } else if (v.getId() == R.id.iv_bronze_medal) {
                FamilyRankingDialog.this.followUser(2);
            }
        }
    };
    /**
     * Shown or hidden by setEmptyState or onLoveDataLoaded, whichever belongs to the current tab.
     */
    public Group emptyGroup;
    public TextView fortuneTabView;
    /**
     * Views for the first podium slot, filled from list index 0.
     */
    public AnsenTextView goldAgeView;
    public ImageView goldAvatarView;
    public AnsenImageView goldNobleView;
    public TextView goldNicknameView;
    public SVGAImageView goldNameplateView;
    public LevelView goldLevelView;
    public TextView goldCharmView;
    public Group goldGroup;
    public View headerView;
    /**
     * Created again on every getHelper call, unlike the presenter.
     */
    public ImagePresenter imageLoader;
    public LoveRankingAdapter loveAdapter;
    public LoveRankingHeaderView loveHeaderView;
    public SwipeRecyclerView loveRecyclerView;
    public TextView loveTabView;
    /**
     * Holds the state the whole dialog shares: the current tab, the ranking type, the user and
     * love lists and their paging. Adapters and the love header get this same instance in
     * initHeaderViews.
     */
    public RankingPresenter presenter;
    public SmartRefreshLayout refreshLayout;
    public View rootView;
    /**
     * Views for the second podium slot, filled from list index 1.
     */
    public AnsenTextView silverAgeView;
    public ImageView silverAvatarView;
    public AnsenImageView silverNobleView;
    public TextView silverNicknameView;
    public SVGAImageView silverNameplateView;
    public LevelView silverLevelView;
    public TextView silverCharmView;
    public Group silverGroup;
    public UserRankingAdapter userAdapter;
    public SwipeRecyclerView userRecyclerView;

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The footer state follows the paging of the list that belongs to the current tab.
        if (RankingPresenter.TAB_LOVE.equals(this.presenter.getCurrentTab()) ? this.presenter.getLovePage().isLastPaged() : this.presenter.getUserPage().isLastPaged()) {
            // On the last page the footer stops offering load-more. Otherwise it only ends the
            // current load-more. The pull-to-refresh state is not touched here.
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            this.refreshLayout.finishLoadMore();
        }
    }

    /**
     * Changing the ranking type always moves back to the fortune tab. refreshTabs clears the old
     * lists and shows the user list before refreshData asks for new data.
     */
    public void selectRankingType(int type) {
        this.presenter.setRankingType(type);
        this.presenter.setCurrentTab(RankingPresenter.TAB_FORTUNE);
        refreshTabs();
        this.presenter.refreshData();
    }

    /**
     * The love entries go to the header view, not to loveAdapter, which gets only a
     * notifyDataSetChanged from onLoveDataLoaded.
     */
    public void showLoveRanking(List<Love> loves) {
        this.loveHeaderView.setData(loves);
    }

    @Override
    public void onLoveDataLoaded(boolean empty) {
        // A love result that arrives after the user has moved to another tab is dropped, so it
        // cannot overwrite that tab's empty state or footer.
        if (!RankingPresenter.TAB_LOVE.equals(this.presenter.getCurrentTab())) {
            return;
        }
        setViewVisible(this.emptyGroup, empty);
        // Unlike setEmptyState, this path does not call finishRefresh. The refresh animation is
        // ended by onRefresh's delayed task.
        if (this.presenter.getLovePage().isLastPaged()) {
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            this.refreshLayout.finishLoadMore();
        }
        if (this.loveRecyclerView != null) {
            showLoveRanking(this.presenter.getLoveList());
        }
        LoveRankingAdapter loveRankingAdapter = this.loveAdapter;
        if (loveRankingAdapter != null) {
            loveRankingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setEmptyState(boolean empty) {
        // The mirror of onLoveDataLoaded's guard: user-list results are ignored while the love tab
        // is showing.
        if (RankingPresenter.TAB_LOVE.equals(this.presenter.getCurrentTab())) {
            return;
        }
        setViewVisible(this.emptyGroup, empty);
        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        if (smartRefreshLayout != null) {
            // Ends pull-to-refresh, then sets the footer from the user page. For example, if the
            // last page has already been loaded, the footer switches to no-more-data.
            smartRefreshLayout.finishRefresh();
            if (this.presenter.getUserPage().isLastPaged()) {
                this.refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                this.refreshLayout.finishLoadMore();
            }
        }
        if (this.userRecyclerView != null) {
            // The podium is rebuilt before the adapter is notified, so the header and the rows
            // come from the same list.
            bindTopThree();
        }
        UserRankingAdapter userRankingAdapter = this.userAdapter;
        if (userRankingAdapter != null) {
            userRankingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the three podium slots from the first three entries of the presenter's user list. It
     * returns at once if the header views were never found.
     */
    public void bindTopThree() {
        if (this.goldGroup == null || this.silverGroup == null || this.bronzeGroup == null) {
            return;
        }
        // Everything is hidden first so that slots from an earlier, longer list do not stay on
        // screen. For example, with a two-entry list, gold and silver are shown again below and
        // bronze stays GONE. A null list leaves all three slots hidden.
        this.goldGroup.setVisibility(View.GONE);
        this.silverGroup.setVisibility(View.GONE);
        this.bronzeGroup.setVisibility(View.GONE);
        this.goldLevelView.setVisibility(View.GONE);
        this.silverLevelView.setVisibility(View.GONE);
        this.bronzeLevelView.setVisibility(View.GONE);
        this.goldNobleView.setVisibility(View.GONE);
        this.silverNobleView.setVisibility(View.GONE);
        this.bronzeNobleView.setVisibility(View.GONE);
        this.goldAgeView.setVisibility(View.GONE);
        this.silverAgeView.setVisibility(View.GONE);
        this.bronzeAgeView.setVisibility(View.GONE);
        this.goldNameplateView.setVisibility(View.GONE);
        this.silverNameplateView.setVisibility(View.GONE);
        this.bronzeNameplateView.setVisibility(View.GONE);
        List<User> data = this.presenter.getUserList();
        if (data == null) {
            return;
        }
        if (data.size() > 0) {
            this.goldGroup.setVisibility(View.VISIBLE);
            User gold = data.get(0);
            this.imageLoader.displayImage(gold.getAvatar_url(), this.goldAvatarView, R.mipmap.icon_circle_avatar_default);
            this.goldNicknameView.setText(gold.getNickname());
            // INVISIBLE rather than GONE keeps the value's space in the layout when a user has no
            // rank text.
            this.goldCharmView.setVisibility(TextUtils.isEmpty(gold.getRank_value_text()) ? View.INVISIBLE : View.VISIBLE);
            this.goldCharmView.setText(gold.getRank_value_text());
            // The fortune tab shows the fortune level and any other tab shows the charm level. On
            // the love tab this list is not used for display.
            this.goldLevelView.setLevel(TextUtils.equals(this.presenter.getCurrentTab(), RankingPresenter.TAB_FORTUNE) ? gold.getFortune_level_info() : gold.getCharm_level_info());
            // The avatar listener is attached here, so a slot only becomes clickable once it has
            // been bound. A click goes through clickListener to followUser.
            this.goldAvatarView.setOnClickListener(this.clickListener);
            // The noble badge is shown only when the static icon URL is set. When an SVGA URL also
            // exists, that URL is loaded instead of the static one.
            if (TextUtils.isEmpty(gold.getNoble_icon_url())) {
                this.goldNobleView.setVisibility(View.GONE);
            } else {
                this.goldNobleView.setVisibility(View.VISIBLE);
                this.imageLoader.displayImage(TextUtils.isEmpty(gold.getNoble_icon_svga_url()) ? gold.getNoble_icon_url() : gold.getNoble_icon_svga_url(), this.goldNobleView);
            }
            if (TextUtils.isEmpty(gold.getAge())) {
                this.goldAgeView.setVisibility(View.GONE);
            } else {
                this.goldAgeView.setVisibility(View.VISIBLE);
                // The age badge only appears for a non-empty age. setSelected is called with the user's
                // gender before the text is set.
                this.goldAgeView.setSelected(gold.isMan(), true);
                this.goldAgeView.setText(gold.getAge());
            }
            NameplateLoader.showNameplate(this.goldNameplateView, gold.getNameplate_url());
        }
        if (data.size() > 1) {
            this.silverGroup.setVisibility(View.VISIBLE);
            User silver = data.get(1);
            this.imageLoader.displayImage(silver.getAvatar_url(), this.silverAvatarView, R.mipmap.icon_circle_avatar_default);
            this.silverNicknameView.setText(silver.getNickname());
            this.silverCharmView.setVisibility(TextUtils.isEmpty(silver.getRank_value_text()) ? View.INVISIBLE : View.VISIBLE);
            this.silverCharmView.setText(silver.getRank_value_text());
            // Same level choice as the gold slot: fortune level on the fortune tab, charm level
            // otherwise.
            this.silverLevelView.setLevel(TextUtils.equals(this.presenter.getCurrentTab(), RankingPresenter.TAB_FORTUNE) ? silver.getFortune_level_info() : silver.getCharm_level_info());
            this.silverAvatarView.setOnClickListener(this.clickListener);
            if (TextUtils.isEmpty(silver.getNoble_icon_url())) {
                this.silverNobleView.setVisibility(View.GONE);
            } else {
                this.silverNobleView.setVisibility(View.VISIBLE);
                // Same rule as gold: the static URL decides visibility, and the SVGA URL is
                // preferred for loading.
                this.imageLoader.displayImage(TextUtils.isEmpty(silver.getNoble_icon_svga_url()) ? silver.getNoble_icon_url() : silver.getNoble_icon_svga_url(), this.silverNobleView);
            }
            if (TextUtils.isEmpty(silver.getAge())) {
                this.silverAgeView.setVisibility(View.GONE);
            } else {
                this.silverAgeView.setVisibility(View.VISIBLE);
                // Same age handling as gold: gender goes to setSelected before the age text is
                // set.
                this.silverAgeView.setSelected(silver.isMan(), true);
                this.silverAgeView.setText(silver.getAge());
            }
            NameplateLoader.showNameplate(this.silverNameplateView, silver.getNameplate_url());
        }
        if (data.size() > 2) {
            this.bronzeGroup.setVisibility(View.VISIBLE);
            User bronze = data.get(2);
            this.imageLoader.displayImage(bronze.getAvatar_url(), this.bronzeAvatarView, R.mipmap.icon_circle_avatar_default);
            this.bronzeNicknameView.setText(bronze.getNickname());
            this.bronzeCharmView.setVisibility(TextUtils.isEmpty(bronze.getRank_value_text()) ? View.INVISIBLE : View.VISIBLE);
            this.bronzeCharmView.setText(bronze.getRank_value_text());
            // Same level choice as the other slots, for list index 2.
            this.bronzeLevelView.setLevel(TextUtils.equals(this.presenter.getCurrentTab(), RankingPresenter.TAB_FORTUNE) ? bronze.getFortune_level_info() : bronze.getCharm_level_info());
            this.bronzeAvatarView.setOnClickListener(this.clickListener);
            if (TextUtils.isEmpty(bronze.getNoble_icon_url())) {
                this.bronzeNobleView.setVisibility(View.GONE);
            } else {
                this.bronzeNobleView.setVisibility(View.VISIBLE);
                this.imageLoader.displayImage(TextUtils.isEmpty(bronze.getNoble_icon_svga_url()) ? bronze.getNoble_icon_url() : bronze.getNoble_icon_svga_url(), this.bronzeNobleView);
            }
            if (TextUtils.isEmpty(bronze.getAge())) {
                this.bronzeAgeView.setVisibility(View.GONE);
            } else {
                this.bronzeAgeView.setVisibility(View.VISIBLE);
                // Same age handling as gold, for the bronze slot.
                this.bronzeAgeView.setSelected(bronze.isMan(), true);
                this.bronzeAgeView.setText(bronze.getAge());
            }
            NameplateLoader.showNameplate(this.bronzeNameplateView, bronze.getNameplate_url());
        }
        // Runs whatever the list size, so the selected state is set even on value views whose slot
        // stays hidden.
        this.goldCharmView.setSelected(true);
        this.silverCharmView.setSelected(true);
        this.bronzeCharmView.setSelected(true);
    }

    @Override
    public BaseController getHelper() {
        if (this.presenter == null) {
            this.presenter = new RankingPresenter(this);
        }
        this.imageLoader = new ImagePresenter(-1);
        return this.presenter;
    }

    @Override
    public void setTabs(List<TabMenu> tabList) {
        // A null or empty list leaves the tabs as they are, rather than hiding all three.
        if (tabList == null || tabList.size() == 0) {
            return;
        }
        // All tabs are hidden first, so a tab shows only if some entry in the list matches it.
        setViewVisibility(this.fortuneTabView, View.GONE);
        setViewVisibility(this.charmTabView, View.GONE);
        setViewVisibility(this.loveTabView, View.GONE);
        for (TabMenu item : tabList) {
            if (!TextUtils.isEmpty(item.getUrl())) {
                // Matching is by substring of the entry's URL and is checked in the order fortune,
                // charm, love. A URL containing both "fortune" and "charm" reveals only the
                // fortune tab. For example, entries ending in "charm" and "love" show those two
                // tabs and leave fortune hidden.
                if (item.getUrl().contains("fortune")) {
                    setViewVisibility(this.fortuneTabView, View.VISIBLE);
                } else if (item.getUrl().contains("charm")) {
                    setViewVisibility(this.charmTabView, View.VISIBLE);
                } else if (item.getUrl().contains("love")) {
                    setViewVisibility(this.loveTabView, View.VISIBLE);
                }
            }
        }
    }

    // Opens the profile of the user at the given podium position.
    public final void followUser(int index) {
        List<User> list = this.presenter.getUserList();
        // A null or empty list, or a null entry, does nothing. The id is passed to the presenter's
        // router.
        if (list == null || list.isEmpty()) {
            return;
        }
        User u = list.get(index);
        if (u == null) {
            return;
        }
        this.presenter.getRouter().openUserDetail(u.getId());
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Paging is left to the presenter, and it reports back through requestDataFinish,
        // setEmptyState or onLoveDataLoaded.
        this.presenter.loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Ends the pull-to-refresh animation after a short delay.
        this.rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No data is reloaded here. Tab changes load data through refreshData, and
                // refreshTabs' autoRefresh leads here only to play and then end the animation
                // after 200 ms.
                FamilyRankingDialog.this.refreshLayout.finishRefresh();
            }
        }, 200L);
    }

    public FamilyRankingDialog(Context context) {
        // The bottom_dialog style is applied through the superclass constructor before the layout
        // is set.
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_family_ranking_joco);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A full-width sheet anchored to the bottom of the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // The dialog can be closed with back and by touching outside. clickListener also dismisses
        // it on a tap on the root layout.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * Both lists sit inside one refresh layout, and this dialog is that layout's refresh and
     * load-more listener. refreshTabs decides which list is visible.
     */
    public void initViews() {
        this.rootView = findViewById(R.id.rl_root);
        this.fortuneTabView = (TextView) findViewById(R.id.tv_fortune);
        this.charmTabView = (TextView) findViewById(R.id.tv_charm);
        this.loveTabView = (TextView) findViewById(R.id.tv_love);
        this.userRecyclerView = (SwipeRecyclerView) findViewById(R.id.user_recyclerview);
        this.loveRecyclerView = (SwipeRecyclerView) findViewById(R.id.love_recyclerview);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        this.emptyGroup = (Group) findViewById(R.id.g_empty);
        this.refreshLayout.setOnRefreshLoadMoreListener(this);
        // Item animations are turned off on both lists, and both are marked fixed-size.
        this.userRecyclerView.setItemAnimator(null);
        this.userRecyclerView.setHasFixedSize(true);
        this.userRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.loveRecyclerView.setItemAnimator(null);
        this.loveRecyclerView.setHasFixedSize(true);
        this.loveRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initHeaderViews();
        // Only the root and the tabs are wired here. The podium avatars are wired in bindTopThree.
        this.rootView.setOnClickListener(this.clickListener);
        this.fortuneTabView.setOnClickListener(this.clickListener);
        this.charmTabView.setOnClickListener(this.clickListener);
        this.loveTabView.setOnClickListener(this.clickListener);
    }

    public void initHeaderViews() {
        // The podium header is inflated against userRecyclerView without attaching it, so the
        // RecyclerView's layout params apply. It is added as a header below.
        this.headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_family_ranking_mwlz, (ViewGroup) this.userRecyclerView, false);
        View loveHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_container_wpgo, (ViewGroup) this.loveRecyclerView, false);
        // The love header is a container layout, and only the inner LoveRankingHeaderView is kept
        // in a field.
        this.loveHeaderView = (LoveRankingHeaderView) loveHeaderView.findViewById(R.id.love_ranking_header_view);
        this.loveHeaderView.setPresenter(this.presenter);
        this.goldGroup = (Group) this.headerView.findViewById(R.id.g_gold_medal);
        this.silverGroup = (Group) this.headerView.findViewById(R.id.g_silver_medal);
        this.bronzeGroup = (Group) this.headerView.findViewById(R.id.g_bronze_medal);
        this.goldAvatarView = (ImageView) this.headerView.findViewById(R.id.iv_gold_medal);
        this.silverAvatarView = (ImageView) this.headerView.findViewById(R.id.iv_silver_medal);
        this.bronzeAvatarView = (ImageView) this.headerView.findViewById(R.id.iv_bronze_medal);
        this.goldLevelView = (LevelView) this.headerView.findViewById(R.id.lv_gold_medal);
        this.silverLevelView = (LevelView) this.headerView.findViewById(R.id.lv_silver_medal);
        this.bronzeLevelView = (LevelView) this.headerView.findViewById(R.id.lv_bronze_medal);
        AutoSvgaImageView goldTagView = (AutoSvgaImageView) this.headerView.findViewById(R.id.svga_gold_tag);
        AutoSvgaImageView silverTagView = (AutoSvgaImageView) this.headerView.findViewById(R.id.svga_silver_tag);
        AutoSvgaImageView bronzeTagView = (AutoSvgaImageView) this.headerView.findViewById(R.id.svga_bronze_tag);
        this.goldNameplateView = (SVGAImageView) this.headerView.findViewById(R.id.svga_gold_nameplate_tag);
        this.silverNameplateView = (SVGAImageView) this.headerView.findViewById(R.id.svga_silver_nameplate_tag);
        this.bronzeNameplateView = (SVGAImageView) this.headerView.findViewById(R.id.svga_bronze_nameplate_tag);
        this.goldNicknameView = (TextView) this.headerView.findViewById(R.id.tv_gold_medal_nickname);
        this.silverNicknameView = (TextView) this.headerView.findViewById(R.id.tv_silver_medal_nickname);
        this.bronzeNicknameView = (TextView) this.headerView.findViewById(R.id.tv_bronze_medal_nickname);
        this.silverCharmView = (TextView) this.headerView.findViewById(R.id.tv_silver_medal_charm_value);
        this.goldCharmView = (TextView) this.headerView.findViewById(R.id.tv_gold_medal_charm_value);
        this.bronzeCharmView = (TextView) this.headerView.findViewById(R.id.tv_bronze_medal_charm_value);
        this.goldNobleView = (AnsenImageView) this.headerView.findViewById(R.id.iv_gold_noble);
        this.silverNobleView = (AnsenImageView) this.headerView.findViewById(R.id.iv_silver_noble);
        this.bronzeNobleView = (AnsenImageView) this.headerView.findViewById(R.id.iv_bronze_noble);
        this.goldAgeView = (AnsenTextView) this.headerView.findViewById(R.id.tv_gold_medal_age);
        this.silverAgeView = (AnsenTextView) this.headerView.findViewById(R.id.tv_silver_medal_age);
        this.bronzeAgeView = (AnsenTextView) this.headerView.findViewById(R.id.tv_bronze_medal_age);
        // For each list the header is added first and the adapter is set after it. Both adapters
        // are built on the same presenter, so they read its lists directly.
        this.userRecyclerView.addHeaderView(this.headerView);
        this.userAdapter = new UserRankingAdapter(this.presenter);
        this.userRecyclerView.setAdapter(this.userAdapter);
        this.loveRecyclerView.addHeaderView(loveHeaderView);
        this.loveAdapter = new LoveRankingAdapter(this.presenter);
        this.loveRecyclerView.setAdapter(this.loveAdapter);
    }

    /**
     * Resets the screen for the presenter's current tab. Callers set the tab first and call
     * refreshData after this.
     */
    public void refreshTabs() {
        // Both lists are cleared whatever the tab, and the adapters are notified, so rows from the
        // previous tab vanish at once instead of staying until the new data arrives.
        this.presenter.getLoveList().clear();
        this.presenter.getUserList().clear();
        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
        UserRankingAdapter userRankingAdapter = this.userAdapter;
        if (userRankingAdapter != null) {
            userRankingAdapter.notifyDataSetChanged();
        }
        LoveRankingAdapter loveRankingAdapter = this.loveAdapter;
        if (loveRankingAdapter != null) {
            loveRankingAdapter.notifyDataSetChanged();
        }
        // All tabs are deselected and both lists hidden, then only the current tab's pair is
        // turned back on. An unknown tab value leaves every tab deselected and both lists
        // INVISIBLE.
        this.fortuneTabView.setSelected(false);
        this.charmTabView.setSelected(false);
        this.loveTabView.setSelected(false);
        SwipeRecyclerView swipeRecyclerView = this.userRecyclerView;
        if (swipeRecyclerView != null) {
            swipeRecyclerView.setVisibility(View.INVISIBLE);
        }
        SwipeRecyclerView swipeRecyclerView2 = this.loveRecyclerView;
        if (swipeRecyclerView2 != null) {
            swipeRecyclerView2.setVisibility(View.INVISIBLE);
        }
        // Fortune and charm share userRecyclerView, and the two tabs differ only in the selected
        // tab view and the presenter's current tab.
        if (TextUtils.equals(this.presenter.getCurrentTab(), RankingPresenter.TAB_FORTUNE)) {
            this.fortuneTabView.setSelected(true);
            SwipeRecyclerView swipeRecyclerView3 = this.userRecyclerView;
            if (swipeRecyclerView3 != null) {
                swipeRecyclerView3.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(this.presenter.getCurrentTab(), RankingPresenter.TAB_CHARM)) {
            this.charmTabView.setSelected(true);
            SwipeRecyclerView swipeRecyclerView4 = this.userRecyclerView;
            if (swipeRecyclerView4 != null) {
                swipeRecyclerView4.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(this.presenter.getCurrentTab(), RankingPresenter.TAB_LOVE)) {
            this.loveTabView.setSelected(true);
            SwipeRecyclerView swipeRecyclerView5 = this.loveRecyclerView;
            if (swipeRecyclerView5 != null) {
                swipeRecyclerView5.setVisibility(View.VISIBLE);
            }
        }
    }
}
