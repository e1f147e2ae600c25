/*
 * Lists a user's dynamic posts in a SwipeRecyclerView whose DynamicAdapter reads from the same
 * DynamicRepository that loads the pages. The repository reports back through the view callbacks:
 * onDataLoaded refreshes the whole list or one row, updateLikeState patches a visible row's like
 * count and icon, and showAccostAnimation plays a one-shot animation on a row. Pull-to-refresh is
 * turned off, so paging goes through onLoadMore, while selectPosition and reloadData start again
 * from the first page. The fragment stays registered on EventBus from onCreateContent until
 * onDestroy, and results from the image preview screen write like changes back into the
 * repository.
 */
package c.m.m.au.userdynamic;

import app.userdetail.dynamic.DynamicAdapter;
import app.userdetail.dynamic.DynamicRepository;
import dynamic.UserDynamicView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;

import svga.SvgaCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.au.userdetail.R;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.SimpleCoreActivity;
import com.app.model.protocol.bean.Dynamic;
import com.app.player.VideoViewFragment;
import com.app.svga.SVGAImageView;
import com.app.util.BaseConst;
import com.app.util.MLog;
import com.app.views.WLinearLayoutManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserDynamicFragmentCMMAuth extends VideoViewFragment implements UserDynamicView {
    public SwipeRecyclerView recyclerView;
    public DynamicAdapter adapter;
    public DynamicRepository presenter;
    public OnCountChangedListener countListener;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_user_dynamic_cmm_auth);
        super.onCreateContent(savedInstanceState);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Only the pull-down refresh is disabled; onLoadMore still fetches further pages.
        smartRefreshLayout.setEnableRefresh(false);
        setupAdapter();
        EventBus.getDefault().register(this);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new DynamicRepository(this);
        }
        return presenter;
    }

    /**
     * The argument is stored as the repository's user id and compared with the signed-in user's id
     * to tell the adapter whether the list is the viewer's own. presenter is used here before any
     * getPresenter call, so it must already exist; reloadData then loads the first page.
     */
    public void selectPosition(int position) {
        presenter.setUserId(position);
        if (adapter != null) {
            adapter.setUserVisible(position == presenter.getCurrentUser().getId());
        }
        reloadData();
    }

    @Override
    public void onRegisterActivityResult(SimpleCoreActivity context) {
        context.registerActivityResult(this);
    }

    public void reloadData() {
        // Creates the repository on first use, so loadFirstPage never runs on a null presenter.
        getPresenter();
        presenter.loadFirstPage();
    }
    @Override
    public void onDynamicAction(Dynamic dynamic) {
    }

    @Override
    public void onDynamicClick(Dynamic dynamic) {
    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onDataLoaded(boolean success, int position) {
        setVisibility(R.id.tv_empty, success);
        requestDataFinish(presenter.getPage().isLastPaged());
        if (adapter == null) {
            return;
        }
        // -1 表示整个列表变化
        if (position == -1) {
            adapter.notifyDataSetChanged();
            if (countListener != null) {
                countListener.onCountChanged(presenter.getDynamics().size());
            }
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * 初始化
     */
    @Override
    public void setupAdapter() {
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged rebinds a row in place without the default
        // change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        /** 定义线性布局管理器 */
        LinearLayoutManager manager = new WLinearLayoutManager(getContext());
        /** 设置布局管理器 */
        recyclerView.setLayoutManager(manager);
        /** 定义适配器 */
        adapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (adapter != null && adapter.isMediaPlaying()) {
            adapter.pauseMedia();
        }
        presenter.loadFirstPage();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();  // 加载更多
    }

    @Override
    public void updateLikeState(boolean success, int position) {
        // 点赞
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // findViewByPosition returns null for rows that are not laid out on screen. Those rows
            // are skipped here and show the repository's values when they are bound again.
            View childUnder = layoutManager.findViewByPosition(position);
            if (childUnder != null) {
                AnsenImageView icon = childUnder.findViewById(R.id.iv_like);
                AnsenTextView use = childUnder.findViewById(R.id.tv_like);
                use.setText(presenter.getDynamic(position).getLike_num());
                icon.setSelected(presenter.getDynamic(position).isIs_like());
            }
        }
    }

    @Override
    public void showAccostAnimation(boolean success, int position) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            View childUnder = layoutManager.findViewByPosition(position);
            if (childUnder != null) {
                SVGAImageView svga = childUnder.findViewById(R.id.svga_accost);
                AnsenTextView container = childUnder.findViewById(R.id.iv_svga_container);
                // The container stays unselected while the animation plays and is selected again
                // in onFinished; setLoops(1) plays it once.
                container.setSelected(false);
                svga.setCallback(new SvgaCallback() {
                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onFinished() {
                        container.setSelected(true);
                    }

                    @Override
                    public void onStep(int currentFrame, double percentage) {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
                svga.setLoops(1);
                svga.loadSourceAttribute("svag_dynamic_accost.svga");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.resumeMedia();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && adapter.isMediaPlaying()) {
            adapter.pauseMedia();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && adapter.isMediaPlaying()) {
            adapter.resumeMedia();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (!isVisible    ) {
            if (adapter != null) {
                adapter.resumeMedia();
            }
        }
    }



    @Subscribe
    public void onEventMainThread(Integer event) {
        // Only the integer event 18 refreshes the list; the repository updates its posts first, so
        // the adapter rebinds against the new data.
        if (event == 18 && adapter != null) {
            presenter.updateDynamics();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the repository's total post count after each full-list load.
     */
    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.i("UserDynamic", "onActivityResult");
        // Only a PREVIEW_IMAGE result with result code 200 is handled; its extras carry the row
        // position, the like count and the like flag.
        if (BaseConst.RequestCode.PREVIEW_IMAGE == requestCode && resultCode == 200) {
            if (data.getExtras() != null) {
                int adapterPosition = data.getExtras().getInt("ADAPTER_POSITION");
                String likeNum = data.getExtras().getString("LIKE_NUM");
                boolean isLike = data.getExtras().getBoolean("IS_LIKE");
                // If the repository has no post at this position, handling ends before anything is
                // changed.
                if (presenter.getDynamic(adapterPosition) == null) return;
                presenter.getDynamic(adapterPosition).setIs_like(isLike);
                presenter.getDynamic(adapterPosition).setLike_num(likeNum);
                if(adapter != null){
                    adapter.notifyItemChanged(adapterPosition);
                }
            }
        }
    }
}
