/*
 * Shows a paged user list in a RecyclerView with pull-to-refresh and load-more, with data and
 * paging state held by a lazily built RenleNexPresenter. The adapter is built in onAfterCreate
 * around that presenter, so the list reads rows and audio state from it. The list reloads on first
 * load and again each time the fragment becomes visible. The adapter's audio is stopped when the
 * fragment is hidden or paused. Tapping a row or an avatar opens that user's URL when the list
 * allows clicks, and otherwise opens the list's recharge dialog.
 */
package c.m.m.renlenex;

import app.api.ApiFactory;

import listener.NormalClickListener;
import app.base.BaseController;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.renlenex.RenleNexAdapter;
import app.renlenex.RenleNexPresenter;
import app.renlenex.RenleNexView;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.views.WLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RenleNexFragmentCMM extends BaseFragment implements RenleNexView {

    public RenleNexPresenter presenter;
    public RecyclerView recyclerView;
    public RenleNexAdapter listAdapter;

    //---------------------------------------------初始化-----------------------------------------------

    @Override
    public BaseController getPresenter() {
        // The presenter is created once and then reused; refreshList also calls this so a refresh
        // before any framework call still has a presenter.
        if(presenter == null){
            presenter = new RenleNexPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_who_look_me_cmm);
        super.onCreateContent(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // smartRefreshLayout is not declared here, so it is a field inherited from BaseFragment
        // and is filled from this layout.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Without an item animator, notifyItemChanged in updateEmptyState redraws a row in place
        // instead of cross-fading it.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WLinearLayoutManager(getContext()));
        // The adapter takes the presenter field as it is at this moment, so getPresenter must
        // already have run.
        recyclerView.setAdapter(listAdapter = new RenleNexAdapter(presenter));
    }

    //---------------------------------------------生命周期-----------------------------------------------

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        refreshList();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Each time the fragment becomes visible the list is reloaded; on hiding, audio is stopped
        // only if the adapter reports it is playing.
        if (isVisible) refreshList();
        if (listAdapter != null) {
            if (!isVisible && listAdapter.isAudioPlaying()) listAdapter.stopAudio();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(listAdapter != null)listAdapter.stopAudio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(listAdapter != null)listAdapter.pauseAudio();
    }

    public final void refreshList() {
        if (presenter == null) getPresenter();
        presenter.refresh();
    }

    //---------------------------------------------业务-----------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        // This is checked on every resume, so a change in noble status shows up when the user
        // returns: noble users get the VIP entry hidden, everyone else sees it.
        if (presenter.getCurrentUser().isNoble()) {
            setVisibility(R.id.tv_vip, View.GONE);
        }else{
            setVisibility(R.id.tv_vip, View.VISIBLE);
        }
    }

    @Override
    public void updateEmptyState(boolean isLastPaged, int position) {
        if(listAdapter == null)return;
        // The refresh layout is finished with the presenter list's own last-page flag, while the
        // empty label follows the isLastPaged argument.
        requestDataFinish(presenter.getUserList().isLastPaged());
        setVisibility(R.id.tv_empty, isLastPaged ? View.VISIBLE : View.GONE);
        // A position of -1 redraws every row; any other value redraws only that row.
        if (position == -1) {
            listAdapter.notifyDataSetChanged();
        } else {
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemClick(int index) {
        User u = presenter.getUser(index);
        // Item and avatar taps follow the same rule: open the user only when the list's can-click
        // flag is set, otherwise show the list's recharge dialog.
        if (presenter.getUserList().isCan_click()) {
            presenter.getAppController().requestUrl(u.getId());
        }else{
            ApiFactory.getConfigStore().openRecharge(presenter.getUserList().getRecharge_dialog());
        }
    }

    @Override
    public void onAvatarClick(int index) {
        User u = presenter.getUser(index);
        if (presenter.getUserList().isCan_click()) {
            presenter.getAppController().requestUrl(u.getId());
        }else{
            ApiFactory.getConfigStore().openRecharge(presenter.getUserList().getRecharge_dialog());
        }
    }

    //---------------------------------------------监听-----------------------------------------------

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //暂停音频
        if(listAdapter != null && listAdapter.isAudioPlaying())listAdapter.pauseAudio();
        presenter.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Loading more is left entirely to the presenter, which decides the next page.
        presenter.loadMore();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewClickListener(R.id.tv_vip, vipClickListener);
    }

    public NormalClickListener vipClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_vip) {
                // The VIP button opens the list's getRecharge value, not the getRecharge_dialog
                // value used by row taps.
                Recharge recharge = presenter.getUserList().getRecharge();
                ApiFactory.getConfigStore().openRecharge(recharge);
            }
        }
    };
}
