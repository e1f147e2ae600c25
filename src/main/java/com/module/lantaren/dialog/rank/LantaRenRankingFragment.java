/*
 * Shows a ranking list for one data tag and rank type, filtered by a day, week or month tab, with
 * pull-to-refresh and load-more. Arguments from newInstance set up a RankingPresenter, which loads
 * the rankings and calls back into this view to mark the selected tab, retitle the tabs, redraw
 * the list and end the refresh animations. The presenter field is read directly in
 * onCreateContent, so it must already have been created through getPresenter by then. The fragment
 * registers with EventBus in onCreateContent and unregisters in onDestroy, and posts a tapped user
 * on that bus.
 */
package com.module.lantaren.dialog.rank;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.module.lantaren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ranking.RankingAdapter;
import app.ranking.RankingPresenter;
import app.ranking.RankingView;

public class LantaRenRankingFragment extends BaseFragment implements RankingView {

    public RecyclerView recyclerView;
    public RankingAdapter adapter;
    public RankingPresenter presenter;
    public List<AnsenTextView> tabViews;
    public AnsenTextView dayTab, weekTab, monthTab;

    /**
     * Only the three tab ids map to a time type; a click from any other view does nothing.
     */
    public final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.atv_day) {
                presenter.setTimeType("day");
            } else if (id == R.id.atv_week) {
                presenter.setTimeType("week");
            } else if (id == R.id.atv_month) {
                presenter.setTimeType("month");
            }
        }
    };

    /**
     * The rank type is stored under the key "room_id", and onCreateContent reads it back under
     * that same key, so the two must change together.
     */
    public static LantaRenRankingFragment newInstance(String dataTag, int rankType) {
        Bundle args = new Bundle();
        args.putString("data_tag", dataTag);
        args.putInt("room_id", rankType);
        LantaRenRankingFragment fragment = new LantaRenRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void reload(String dataTag) {
        // A null or empty tag falls back to "fortune", the same default that onCreateContent uses.
        presenter.setDataTag(TextUtils.isEmpty(dataTag) ? "fortune" : dataTag);
        presenter.loadRankings();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_voice_room_ranking);
        // EventBus rejects a second registration of the same object, so this must stay paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The fragment must be built through newInstance; otherwise getArguments returns null and
        // the next line throws.
        Bundle args = getArguments();
        String dataTag = args.getString("data_tag");
        int rankType = args.getInt("room_id");

        // The order day, week, month matters, because setTabs maps tab menu index 0, 1, 2 onto
        // this list by position.
        tabViews = new ArrayList<>();
        dayTab = (AnsenTextView) findViewById(R.id.atv_day);
        weekTab = (AnsenTextView) findViewById(R.id.atv_week);
        monthTab = (AnsenTextView) findViewById(R.id.atv_month);
        tabViews.add(dayTab);
        tabViews.add(weekTab);
        tabViews.add(monthTab);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        // The adapter receives the presenter, so getPresenter must have created it before this
        // point.
        adapter = new RankingAdapter(presenter);
        recyclerView.setAdapter(adapter);

        // Rank type, tag and the "day" time type are set before the first loadRankings, so the
        // first request already uses them.
        presenter.setRankType(rankType);
        presenter.setDataTag(TextUtils.isEmpty(dataTag) ? "fortune" : dataTag);
        presenter.setTimeType("day");

        presenter.loadRankings();
    }

    @Override
    public RankingPresenter getPresenter() {
        if (presenter == null) {
            presenter = new RankingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void addViewAction() {
        // The layout may lack a refresh view, in which case only the tab listeners are attached.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
        }
        if (tabViews != null) {
            for (AnsenTextView tab : tabViews) {
                tab.setOnClickListener(tabClickListener);
            }
        }
    }

    @Override
    public void setTimeFilter(String timeType) {
        // At most one tab ends up selected; an unknown value deselects all three, and a null value
        // throws.
        setSelected(dayTab, timeType.equals("day"));
        setSelected(weekTab, timeType.equals("week"));
        setSelected(monthTab, timeType.equals("month"));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadRankings();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more repeats the same call as refresh; no page index is passed from here.
        presenter.loadRankings();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The no-more-data state is reset before both animations end, so the footer never stays
        // locked after a load.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.resetNoMoreData();
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setEmptyState(boolean show) {
        // The list is redrawn whether the empty view is shown or hidden.
        setVisibility(R.id.tv_empty, show);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setTabs(List<TabMenu> tabMenus) {
        // A null or empty menu list leaves the current tab titles and visibility as they are.
        if (tabMenus == null || tabMenus.isEmpty()) {
            return;
        }
        presenter.setTabs(tabMenus);
        // Every tab is hidden first, then one is revealed per menu. With two menus, day and week
        // get the menu titles and month stays INVISIBLE, keeping its space. Menus beyond the third
        // still reach the presenter but get no tab.
        for (AnsenTextView tab : tabViews) {
            setVisibility(tab, View.INVISIBLE);
        }
        for (int i = 0; i < tabMenus.size(); i++) {
            if (i < tabViews.size()) {
                AnsenTextView tabView = tabViews.get(i);
                if (tabView != null) {
                    setText(tabView, tabMenus.get(i).getTitle());
                    setVisibility(tabView, View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showUserDetail(User user) {
        // The tapped user goes out on the default EventBus for any subscriber to handle.
        EventBus.getDefault().post(user);
    }

    @Subscribe
    public void onEventMainThread(String event) {
    }
}
