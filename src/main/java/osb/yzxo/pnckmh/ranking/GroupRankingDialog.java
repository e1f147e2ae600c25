/*
 * Shows a bottom-sheet ranking for a group with three tabs (fortune, charm and love), backed by a
 * RankingPresenter that holds the lists, the current tab and the paging state. A tab tap or
 * switchGroup sets the presenter's tab, clears and resets the screen through refreshList, then
 * asks the presenter to fetch. Results come back through the RankingView callbacks setEmptyState,
 * onLoveDataLoaded and requestDataFinish. Fortune and charm share the user list, whose first three
 * entries fill a medal header above it; the love tab has its own list and header. The refresh
 * layout's refresh and load-more states are closed from those callbacks using each list's page
 * info.
 */
package osb.yzxo.pnckmh.ranking;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;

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

import java.util.List;

import familyranking.LoveRankingAdapter;
import app.ranking.RankingPresenter;
import app.ranking.RankingView;
import familyranking.UserRankingAdapter;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import nameplate.NameplateLoader;

import osb.yzxo.pnckmh.R;

/**
 * Serves as the presenter's RankingView and as the refresh layout's listener, so data callbacks
 * and pull gestures both land in this class.
 */
public class GroupRankingDialog extends BaseDialog implements RankingView, OnRefreshLoadMoreListener {

    /**
     * Views for the top three users, one per medal. initHeaderViews looks each trio up in the
     * inflated medal header, not in the dialog's own layout, and bindMedalViews fills them.
     */
    public ImageView silverMedalAvatar;
    public ImageView goldAvatar;
    public ImageView bronzeAvatar;
    public Group goldGroup, silverGroup, bronzeGroup;
    public TextView silverNickname, goldNickname, bronzeNickname;
    public TextView silverCharmValue, goldCharmValue, bronzeCharmValue;
    /**
     * Backdrop root view. Clicks on it dismiss the dialog, and onRefresh posts its delayed refresh
     * finish through it.
     */
    public View rootView;
    /**
     * Fortune and charm share userRecyclerView, while the love tab uses loveRecyclerView;
     * refreshList leaves only one of them visible.
     */
    public SwipeRecyclerView userRecyclerView;
    public SwipeRecyclerView loveRecyclerView;

    public TextView fortuneTab;//财富
    public TextView charmTab;//魅力

    public TextView loveTab;//心选
    public SmartRefreshLayout refreshLayout;
    /**
     * Toggled by setEmptyState for the fortune and charm tabs and by onLoveDataLoaded for the love
     * tab.
     */
    public Group emptyGroup;

    public UserRankingAdapter userAdapter;
    public LoveRankingAdapter loveAdapter;
    /**
     * Assigned only in getHelper; every other method assumes it is already set.
     */
    public RankingPresenter presenter;

    public View medalHeaderView;
    public LoveRankingHeaderView loveHeaderView;

    public LevelView goldLevel, silverMedalLevel, bronzeLevel;
    /**
     * Replaced with a new instance on each getHelper call.
     */
    public ImagePresenter imageLoader;
    public AnsenImageView silverNoble, goldNoble, bronzeNoble;
    public AnsenTextView silverAge, goldAge, bronzeAge;
    public SVGAImageView silverNameplate, goldNameplate, bronzeNameplate;

    /**
     * The layout must be set before initViews, which looks views up in it. The window attributes
     * are read, changed and written back as a whole.
     */
    public GroupRankingDialog(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_group_ranking_scxn);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//充满屏幕
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//根据内容确定LP高度
        params.gravity = Gravity.BOTTOM;//底部
        window.setAttributes(params);
        setCancelable(true);//是否可点返回取消
        setCanceledOnTouchOutside(true);//是否点击屏幕取消

        initViews();
    }


    /**
     * Moves the dialog to another group and always lands on the fortune tab, whatever tab was
     * showing. refreshList runs before refreshData, so the old group's rows are cleared before the
     * new request goes out.
     */
    public void switchGroup(int index) {
        presenter.setGroupIndex(index);
        presenter.setCurrentTab(RankingPresenter.TAB_FORTUNE);
        refreshList();
        presenter.refreshData();
    }

    /**
     * Passes the love list to the love header view shown above the love rows.
     */
    public void setLoveData(List<Love> data) {
        loveHeaderView.setData(data);
    }

    @Override
    public void onLoveDataLoaded(boolean isEmpty) {
        // Drops the result when the love tab is no longer current, so a late love response cannot
        // change the empty view or load-more state of the fortune or charm list.
        if (!RankingPresenter.TAB_LOVE.equals(presenter.getCurrentTab())) {
            return;
        }

        setViewVisible(emptyGroup, isEmpty);

        // Paging state here comes from the love page, while requestDataFinish and setEmptyState
        // read the user page.
        if (presenter.getLovePage().isLastPaged()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        if (loveRecyclerView != null) {
            setLoveData(presenter.getLoveList());
        }

        if (loveAdapter != null) loveAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the profile of the medal holder at position 0, 1 or 2 of the user list. It does
     * nothing when the list is null or empty or when that entry is null.
     */
    public final void openMedalUser(int position) {
        List<User> users = presenter.getUserList();
        if (users == null || users.isEmpty()) return;
        User user = users.get(position);
        if (user == null) return;
        presenter.getRouter().openUserDetail(user.getId());
    }

    /**
     * Resets every medal slot to hidden first. Without this, a rank that no longer exists, for
     * example after a reload that returns fewer users, would keep showing the previous user's
     * data.
     */
    public void bindMedalViews() {
        if (goldGroup == null || silverGroup == null || bronzeGroup == null) return;

        goldGroup.setVisibility(View.GONE);
        silverGroup.setVisibility(View.GONE);
        bronzeGroup.setVisibility(View.GONE);

        goldLevel.setVisibility(View.GONE);
        silverMedalLevel.setVisibility(View.GONE);
        bronzeLevel.setVisibility(View.GONE);

        goldNoble.setVisibility(View.GONE);
        silverNoble.setVisibility(View.GONE);
        bronzeNoble.setVisibility(View.GONE);

        goldAge.setVisibility(View.GONE);

        silverAge.setVisibility(View.GONE);
        bronzeAge.setVisibility(View.GONE);

        goldNameplate.setVisibility(View.GONE);
        silverNameplate.setVisibility(View.GONE);
        bronzeNameplate.setVisibility(View.GONE);

        // Fills one slot per available user. With 2 users, gold shows data.get(0), silver shows
        // data.get(1), and bronze stays hidden from the reset above.
        List<User> data = presenter.getUserList();
        if (data == null) return;
        if (data.size() > 0) {
            goldGroup.setVisibility(View.VISIBLE);
            User user = data.get(0);
            imageLoader.loadImageSized(user.getAvatar_url(), goldAvatar, R.mipmap.icon_circle_avatar_default);
            goldNickname.setText(user.getNickname());
            // INVISIBLE rather than GONE keeps the value line's space when a user has no rank
            // text.
            goldCharmValue.setVisibility(TextUtils.isEmpty(user.getRank_value_text()) ? View.INVISIBLE : View.VISIBLE);
            goldCharmValue.setText(user.getRank_value_text());
            // The fortune tab shows the fortune level. Any other tab, charm included, shows the
            // charm level.
            goldLevel.setLevel(TextUtils.equals(presenter.getCurrentTab(), RankingPresenter.TAB_FORTUNE) ?
                    user.getFortune_level_info() : user.getCharm_level_info());
            // A tap on the avatar reaches itemClickListener, which maps this view id to list
            // position 0.
            goldAvatar.setOnClickListener(itemClickListener);
            // The noble badge appears only when a static icon URL exists. When it does, a
            // non-empty SVGA URL is loaded in preference to the static one.
            if (!TextUtils.isEmpty(user.getNoble_icon_url())) {
                goldNoble.setVisibility(View.VISIBLE);
                imageLoader.loadImageDefault(!TextUtils.isEmpty(user.getNoble_icon_svga_url()) ? user.getNoble_icon_svga_url() : user.getNoble_icon_url(), goldNoble);
            } else {
                goldNoble.setVisibility(View.GONE);
            }
            // The age badge is hidden when age is empty; otherwise its selected state follows
            // user.isMan() before the text is set.
            if (!TextUtils.isEmpty(user.getAge())) {
                goldAge.setVisibility(View.VISIBLE);
                goldAge.setSelected(user.isMan(), true);
                goldAge.setText(user.getAge());
            } else {
                goldAge.setVisibility(View.GONE);
            }
            //设置svga
            NameplateLoader.loadNameplate(goldNameplate, user.getNameplate_url());
        }
        // Same binding as gold for rank 2, which needs at least two users.
        if (data.size() > 1) {
            silverGroup.setVisibility(View.VISIBLE);

            User user = data.get(1);
            imageLoader.loadImageSized(user.getAvatar_url(), silverMedalAvatar, R.mipmap.icon_circle_avatar_default);
            silverNickname.setText(user.getNickname());
            silverCharmValue.setVisibility(TextUtils.isEmpty(user.getRank_value_text()) ? View.INVISIBLE : View.VISIBLE);
            silverCharmValue.setText(user.getRank_value_text());
            silverMedalLevel.setLevel(TextUtils.equals(presenter.getCurrentTab(), RankingPresenter.TAB_FORTUNE) ?
                    user.getFortune_level_info() : user.getCharm_level_info());
            silverMedalAvatar.setOnClickListener(itemClickListener);

            if (!TextUtils.isEmpty(user.getNoble_icon_url())) {
                silverNoble.setVisibility(View.VISIBLE);
                imageLoader.loadImageDefault(!TextUtils.isEmpty(user.getNoble_icon_svga_url()) ? user.getNoble_icon_svga_url() : user.getNoble_icon_url(), silverNoble);
            } else {
                silverNoble.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(user.getAge())) {
                silverAge.setVisibility(View.VISIBLE);
                silverAge.setSelected(user.isMan(), true);
                silverAge.setText(user.getAge());
            } else {
                silverAge.setVisibility(View.GONE);
            }
            //设置svga
            NameplateLoader.loadNameplate(silverNameplate, user.getNameplate_url());
        }
        // Rank 3, bound only when the list holds three or more users.
        if (data.size() > 2) {
            bronzeGroup.setVisibility(View.VISIBLE);
            User user = data.get(2);
            imageLoader.loadImageSized(user.getAvatar_url(), bronzeAvatar, R.mipmap.icon_circle_avatar_default);
            bronzeNickname.setText(user.getNickname());
            bronzeCharmValue.setVisibility(TextUtils.isEmpty(user.getRank_value_text()) ? View.INVISIBLE : View.VISIBLE);
            bronzeCharmValue.setText(user.getRank_value_text());
            bronzeLevel.setLevel(TextUtils.equals(presenter.getCurrentTab(), RankingPresenter.TAB_FORTUNE) ?
                    user.getFortune_level_info() : user.getCharm_level_info());
            bronzeAvatar.setOnClickListener(itemClickListener);

            if (!TextUtils.isEmpty(user.getNoble_icon_url())) {
                bronzeNoble.setVisibility(View.VISIBLE);
                imageLoader.loadImageDefault(!TextUtils.isEmpty(user.getNoble_icon_svga_url()) ? user.getNoble_icon_svga_url() : user.getNoble_icon_url(), bronzeNoble);
            } else {
                bronzeNoble.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(user.getAge())) {
                bronzeAge.setVisibility(View.VISIBLE);
                bronzeAge.setSelected(user.isMan(), true);
                bronzeAge.setText(user.getAge());
            } else {
                bronzeAge.setVisibility(View.GONE);
            }

            //设置svga
            NameplateLoader.loadNameplate(bronzeNameplate, user.getNameplate_url());
        }

        // Marks the three value labels selected, which a TextView needs before its marquee
        // ellipsize will scroll.
        goldCharmValue.setSelected(true);
        silverCharmValue.setSelected(true);
        bronzeCharmValue.setSelected(true);
    }

    /**
     * Inflates both headers against their recycler views so they get layout params, without
     * attaching them. Each header is added before its adapter is set. This method needs presenter
     * to be set, because the love header and both adapters receive it.
     */
    public void initHeaderViews() {
        medalHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.header_group_ranking_nsww, userRecyclerView, false);

        View loveHeaderContainer = LayoutInflater.from(getContext()).inflate(R.layout.layout_group_header_container_wlpv,
                loveRecyclerView, false);
        // Only the LoveRankingHeaderView inside the container is kept as a field; the whole
        // container becomes the recycler's header.
        loveHeaderView = loveHeaderContainer.findViewById(R.id.love_ranking_header_view);
        loveHeaderView.setPresenter(presenter);

        goldGroup = medalHeaderView.findViewById(R.id.g_gold_medal);
        silverGroup = medalHeaderView.findViewById(R.id.g_silver_medal);
        bronzeGroup = medalHeaderView.findViewById(R.id.g_bronze_medal);

        goldAvatar = medalHeaderView.findViewById(R.id.iv_gold_medal);
        silverMedalAvatar = medalHeaderView.findViewById(R.id.iv_silver_medal);
        bronzeAvatar = medalHeaderView.findViewById(R.id.iv_bronze_medal);

        goldLevel = medalHeaderView.findViewById(R.id.lv_gold_medal);
        silverMedalLevel = medalHeaderView.findViewById(R.id.lv_silver_medal);
        bronzeLevel = medalHeaderView.findViewById(R.id.lv_bronze_medal);

        AutoSvgaImageView goldTag = medalHeaderView.findViewById(R.id.svga_gold_tag);
        AutoSvgaImageView silverTag = medalHeaderView.findViewById(R.id.svga_silver_tag);
        AutoSvgaImageView bronzeTag = medalHeaderView.findViewById(R.id.svga_bronze_tag);

        goldNameplate = medalHeaderView.findViewById(R.id.svga_gold_nameplate_tag);
        silverNameplate = medalHeaderView.findViewById(R.id.svga_silver_nameplate_tag);
        bronzeNameplate = medalHeaderView.findViewById(R.id.svga_bronze_nameplate_tag);

        goldNickname = medalHeaderView.findViewById(R.id.tv_gold_medal_nickname);
        silverNickname = medalHeaderView.findViewById(R.id.tv_silver_medal_nickname);
        bronzeNickname = medalHeaderView.findViewById(R.id.tv_bronze_medal_nickname);

        silverCharmValue = medalHeaderView.findViewById(R.id.tv_silver_medal_charm_value);
        goldCharmValue = medalHeaderView.findViewById(R.id.tv_gold_medal_charm_value);
        bronzeCharmValue = medalHeaderView.findViewById(R.id.tv_bronze_medal_charm_value);

        goldNoble = medalHeaderView.findViewById(R.id.iv_gold_noble);
        silverNoble = medalHeaderView.findViewById(R.id.iv_silver_noble);
        bronzeNoble = medalHeaderView.findViewById(R.id.iv_bronze_noble);

        goldAge = medalHeaderView.findViewById(R.id.tv_gold_medal_age);
        silverAge = medalHeaderView.findViewById(R.id.tv_silver_medal_age);
        bronzeAge = medalHeaderView.findViewById(R.id.tv_bronze_medal_age);

        userRecyclerView.addHeaderView(medalHeaderView);
        userRecyclerView.setAdapter(userAdapter = new UserRankingAdapter(presenter));

        loveRecyclerView.addHeaderView(loveHeaderContainer);
        loveRecyclerView.setAdapter(loveAdapter = new LoveRankingAdapter(presenter));
    }

    /**
     * Creates the presenter only once, so repeated calls keep the same lists and tab state. It
     * returns the presenter as the dialog's controller.
     */
    @Override
    public BaseController getHelper() {
        if (presenter == null) presenter = new RankingPresenter(this);
        imageLoader = new ImagePresenter(-1);
        return presenter;
    }

    /**
     * Shows only the tabs that the menus name. Every tab is hidden first, then a menu whose URL
     * contains "fortune", "charm" or "love" reveals the matching tab. A null or empty list returns
     * before the hiding step, so the tabs stay as they were.
     */
    @Override
    public void setTabs(List<TabMenu> menus) {
        if (menus == null || menus.size() == 0) return;

        setViewVisibility(fortuneTab, View.GONE);
        setViewVisibility(charmTab, View.GONE);
        setViewVisibility(loveTab, View.GONE);

        for (TabMenu menu : menus) {
            if (TextUtils.isEmpty(menu.getUrl())) continue;
            // Checks run in this order and stop at the first match. A URL containing both
            // "fortune" and "love" therefore reveals only the fortune tab.
            if (menu.getUrl().contains("fortune")) {
                setViewVisibility(fortuneTab, View.VISIBLE);
                continue;
            }
            if (menu.getUrl().contains("charm")) {
                setViewVisibility(charmTab, View.VISIBLE);
                continue;
            }
            if (menu.getUrl().contains("love")) {
                setViewVisibility(loveTab, View.VISIBLE);
            }
        }
    }

    /**
     * Declared as a field initializer, so it already exists when the constructor calls initViews
     * and registers it. It branches on the clicked view's id.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // rl_root is rootView, so a tap on the backdrop closes the dialog.
            if (v.getId() == R.id.rl_root) {
                dismiss();
            } else if (v.getId() == R.id.tv_fortune) {
                // Each tab tap sets the tab, clears and resets the lists, then starts the fetch
                // for that tab.
                presenter.setCurrentTab(RankingPresenter.TAB_FORTUNE);
                refreshList();
                presenter.refreshData();
            } else if (v.getId() == R.id.tv_charm) {
                presenter.setCurrentTab(RankingPresenter.TAB_CHARM);
                refreshList();
                presenter.refreshData();
            } else if (v.getId() == R.id.tv_love) {
                presenter.setCurrentTab(RankingPresenter.TAB_LOVE);
                refreshList();
                presenter.refreshData();
            } else if (v.getId() == R.id.iv_gold_medal) {
                // The medal avatars map to user list positions 0, 1 and 2.
                openMedalUser(0);
            } else if (v.getId() == R.id.iv_silver_medal) {
                openMedalUser(1);
            } else if (v.getId() == R.id.iv_bronze_medal) {
                openMedalUser(2);
            }
        }
    };

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Paging is handed to the presenter. The layout's load-more state is closed later from the
        // data callbacks.
        presenter.loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh does not refetch here. It only closes the refresh animation after 200
        // ms, posted through rootView; data is fetched when a tab or group changes.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                GroupRankingDialog.this.refreshLayout.finishRefresh();
            }
        }, 200);
    }

    public void initViews() {
        // The lookups come first because the listener registration, recycler setup and header
        // inflation below all use these fields.
        rootView = findViewById(R.id.rl_root);
        fortuneTab = (TextView) findViewById(R.id.tv_fortune);
        charmTab = (TextView) findViewById(R.id.tv_charm);
        loveTab = (TextView) findViewById(R.id.tv_love);
        userRecyclerView = (SwipeRecyclerView) findViewById(R.id.user_recyclerview);
        loveRecyclerView = (SwipeRecyclerView) findViewById(R.id.love_recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        emptyGroup = (Group) findViewById(R.id.g_empty);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Item animations are off for both lists, so notifyDataSetChanged updates rows without
        // animating them.
        userRecyclerView.setItemAnimator(null);
        userRecyclerView.setHasFixedSize(true);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        loveRecyclerView.setItemAnimator(null);
        loveRecyclerView.setHasFixedSize(true);
        loveRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Runs after the layout managers are set and before the tab listeners are registered, so
        // headers and adapters exist before any tab click can reload data.
        initHeaderViews();

        rootView.setOnClickListener(itemClickListener);
        fortuneTab.setOnClickListener(itemClickListener);
        charmTab.setOnClickListener(itemClickListener);
        loveTab.setOnClickListener(itemClickListener);
    }

    /**
     * Resets the screen for the current tab before a fetch. Both lists are cleared and their
     * adapters notified so no old rows remain. Both recyclers are then hidden and all tab
     * selections cleared, and only the current tab's recycler and tab are shown again. An
     * unrecognised tab leaves both lists hidden and no tab selected.
     */
    public void refreshList() {
        presenter.getLoveList().clear();
        presenter.getUserList().clear();
        // autoRefresh plays the refresh header, and onRefresh closes it again after 200 ms.
        if (refreshLayout != null) refreshLayout.autoRefresh();

        if (userAdapter != null) userAdapter.notifyDataSetChanged();
        if (loveAdapter != null) loveAdapter.notifyDataSetChanged();

        fortuneTab.setSelected(false);
        charmTab.setSelected(false);
        loveTab.setSelected(false);

        if (userRecyclerView != null) {
            userRecyclerView.setVisibility(View.INVISIBLE);
        }

        if (loveRecyclerView != null) {
            loveRecyclerView.setVisibility(View.INVISIBLE);
        }

        if (TextUtils.equals(presenter.getCurrentTab(), RankingPresenter.TAB_FORTUNE)) {
            fortuneTab.setSelected(true);
            if (userRecyclerView != null) {
                userRecyclerView.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(presenter.getCurrentTab(), RankingPresenter.TAB_CHARM)) {
            charmTab.setSelected(true);
            if (userRecyclerView != null) {
                userRecyclerView.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(presenter.getCurrentTab(), RankingPresenter.TAB_LOVE)) {
            loveTab.setSelected(true);
            if (loveRecyclerView != null) {
                loveRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        refreshLayout.finishRefresh();

        if (presenter.getUserPage().isLastPaged()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        if (RankingPresenter.TAB_LOVE.equals(presenter.getCurrentTab())) return;

        // 检查空状态并决定显示列表还是空布局
        setViewVisible(emptyGroup, isEmpty);

        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (presenter.getUserPage().isLastPaged()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        // The medal slots are rebuilt from the first three users each time the user data arrives.
        if (userRecyclerView != null) {
            bindMedalViews();
        }

        if (userAdapter != null) userAdapter.notifyDataSetChanged();
    }
}
