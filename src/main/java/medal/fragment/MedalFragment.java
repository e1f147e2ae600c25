/*
 * Shows one tab's medals in a three-column grid and pages them through a MedalPresenter.
 * newInstance stores the tab URL and user id in the arguments, and onCreateContent hands them to
 * the presenter and builds the list. Pull-down and pull-up on the refresh layout call
 * loadFirstPage and loadNextPage, and requestDataFinish closes both indicators. Lighting a medal
 * in the detail dialog starts a refresh, so the grid reloads.
 */
package medal.fragment;

import medallist.MedalPresenter;
import medallist.MedalView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.MedalsListP;
import com.app.model.protocol.bean.Medals;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.module.medal.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.kiwi.dialog.MedalDetialDialog;

import adapter.MedalAdapter;

public class MedalFragment extends BaseFragment implements MedalView {


    public RecyclerView recyclerView;

    public MedalAdapter adapter;

    public MedalPresenter presenter;

    public MedalDetialDialog medalDialog;

    /**
     * The user id is stored as a string under "id_key", so onCreateContent reads it back with
     * getString; a user_id of 42 is kept as "42".
     */
    public static MedalFragment newInstance(String tab_url, int user_id) {

        MedalFragment medalFragment = new MedalFragment();

        Bundle bundle = new Bundle();
        bundle.putString("url_key", tab_url);
        bundle.putString("id_key", String.valueOf(user_id));
        medalFragment.setArguments(bundle);
        return medalFragment;
    }

    /**
     * Created on first call and kept in the field, so later calls and the direct uses of presenter
     * in this class share one instance.
     */
    @Override
    public MedalPresenter getPresenter() {
        if (null == presenter) {
            presenter = new MedalPresenter(this);
        }
        return presenter;
    }

    /**
     * One dialog is built on first use and then reused. setMedals runs every time, so a reused
     * dialog shows the medal just tapped rather than the one it was built with.
     */
    @Override
    public void showMedalDetail(Medals medals) {
        if (medalDialog == null) {
            medalDialog = new MedalDetialDialog(getActivity(), medals, dialogListener);
        }
        medalDialog.setMedals(medals);
        medalDialog.show();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Both gestures are routed to this fragment's onRefresh and onLoadMore.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
        }

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        smartRefreshLayout.finishRefresh();
        // When the presenter's current list reports the last page, the footer switches to its
        // no-more-data state instead of just ending the load.
        if (presenter.getMedalsListP().isLastPaged()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    public MedalDetialDialog.MedalCallback dialogListener = new MedalDetialDialog.MedalCallback() {
        @Override
        public void onMedalLit(int medal_id) {
            // autoRefresh plays the pull-down and fires onRefresh, which reloads the first page so
            // the newly lit medal shows.
            if (null != smartRefreshLayout) {
                smartRefreshLayout.autoRefresh();
            }
        }
    };

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadFirstPage();
    }

    @Override
    public void refreshMedals(MedalsListP p) {
        // The adapter reads from the presenter, so a redraw is all that is needed; adapter is
        // still null if onCreateContent returned early.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_medal);
        // Without arguments the method returns before the list, refresh layout and adapter are set
        // up, and those fields stay null.
        if (getArguments() == null) {
            return;
        }
        String tab_url = getArguments().getString("url_key");
        presenter.setUrl(tab_url);
        String user_id = getArguments() == null ? "" : getArguments().getString("id_key");
        presenter.setUserId(user_id);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Three columns; the item decoration is given 5dp converted to pixels by Util.dip2px.
        recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(5.0f), 0, 1));

        adapter = new MedalAdapter(presenter);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.loadFirstPage();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The first page is requested again each time the fragment becomes visible, in addition to
        // the request from onFirstLoad.
        if (isVisible) {
            presenter.loadFirstPage();
        }
    }
}
