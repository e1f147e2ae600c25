/*
 * Shows a user's list of dynamics in a RecyclerView. A DynamicPresenter owns the data and calls
 * back through the DynamicView methods to redraw rows, report the total and play one-loop SVGA
 * animations on single rows. The host calls selectPosition to choose whose dynamics load. The
 * presenter is created lazily so that call may come before the views exist, and the self-mode flag
 * is kept until the adapter is built. Pull-to-refresh is switched off in onCreateContent, and
 * load-more pages through the presenter. Adapter audio is released or paused on pause, resume,
 * refresh and destroy, and the fragment listens on the default EventBus from creation until
 * destruction.
 */
package peltelor.userdynamic;

import svga.SvgaCallback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.activity.SimpleCoreActivity;
import com.app.svga.SVGAImageView;
import com.app.util.BaseConst;
import com.app.util.MLog;
import com.app.views.WLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import peltelor.userdetail.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.dynamic3.DynamicAdapter;
import app.dynamic3.DynamicPresenter;
import app.dynamic3.DynamicView;

/**
 * 用户详情页的动态列表。
 */
public class UserDynamicFragment extends BaseFragment implements DynamicView {

    public SwipeRecyclerView recyclerView;
    public DynamicPresenter presenter;
    public DynamicAdapter adapter;
    public DynamicCountListener countListener;
    /**
     * True when the shown user is the current user; it is kept here so initRecyclerView can pass
     * it to an adapter created after selectPosition ran.
     */
    private boolean selfMode;

    /**
     * 设置 presenter 的目标并加载动态；pos 等于当前用户 id 时 adapter 切换为本人模式。
     * listener 接收动态总数。
     */
    public void selectPosition(int pos, DynamicCountListener listener) {
        this.countListener = listener;
        // The presenter is created lazily, so this can run before onCreateContent. The adapter may
        // still be null then, so self mode is kept and applied when the adapter is created.
        getPresenter();
        presenter.setPosition(pos);
        // Example: if the current user's id is 42, selectPosition(42, l) turns self mode on, and
        // any other pos turns it off.
        selfMode = pos == presenter.getCurrentUser().getId();
        if (adapter != null) {
            adapter.setSelfMode(selfMode);
        }
        loadData();
    }

    public void initRecyclerView() {
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WLinearLayoutManager(getContext()));
        // The adapter gets the presenter itself, the same object whose getDynamic entries are
        // updated in onActivityResult before this adapter is notified.
        adapter = new DynamicAdapter(getContext(), presenter);
        adapter.setSelfMode(selfMode);
        recyclerView.setAdapter(adapter);
    }

    public void loadData() {
        getPresenter();
        presenter.loadDynamics();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new DynamicPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setLikeState(boolean success, int pos) {
        // Loading is ended first, and the presenter's last-page flag tells the refresh layout
        // whether the final page has arrived.
        requestDataFinish(presenter.getPageResult().isLastPaged());
        setVisibility(R.id.tv_empty, success);
        if (null == adapter) {
            return;
        }
        // A position of -1 means the whole list changed, so every row is redrawn and the new total
        // from the page result goes to the count listener; any other value redraws only that row
        // and reports no total.
        if (pos == -1) {
            adapter.notifyDataSetChanged();
            if (countListener != null) {
                countListener.onTotalChanged(presenter.getPageResult().getTotal_entries());
            }
        } else {
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.i("zyc", "onActivityResult");
        // Only a preview-image result with result code 200 and extras is handled. It carries the
        // row index, the like count as a string and the liked flag, which are written onto that
        // dynamic before its row is redrawn.
        if (BaseConst.RequestCode.PREVIEW_IMAGE == requestCode
                && resultCode == 200
                && data.getExtras() != null) {
            int adapterPos = data.getExtras().getInt("ADAPTER_POSITION");
            String likeNum = data.getExtras().getString("LIKE_NUM");
            boolean isLiked = data.getExtras().getBoolean("IS_LIKE");
            // An index with no matching dynamic ends the handling before the setters would be
            // called on it.
            if (presenter.getDynamic(adapterPos) == null) {
                return;
            }
            presenter.getDynamic(adapterPos).setIs_like(isLiked);
            presenter.getDynamic(adapterPos).setLike_num(likeNum);
            if (null != adapter) {
                adapter.notifyItemChanged(adapterPos);
            }
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The content view is set before super.onCreateContent, and views are looked up only after
        // it, so findViewById has a layout to search.
        setContentView(R.layout.fragment_user_dynamic);
        super.onCreateContent(savedInstanceState);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(false);
        initRecyclerView();
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // between those two points.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.pauseAudio();
        }
        EventBus.getDefault().unregister(this);
    }

    /** 收到事件码 18 时刷新数据并更新列表。 */
    @Subscribe
    public void onEventMainThread(Integer message) {
        // Any other integer on the bus is ignored, and the refresh runs only once the adapter
        // exists.
        if (message == 18) {
            if (adapter != null) {
                presenter.refreshData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        presenter.loadMoreDynamics();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio is released only when the adapter reports it playing; onRefresh applies the same
        // check before reloading.
        if (adapter != null && adapter.isAudioPlaying()) {
            adapter.releaseAudio();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        if (adapter != null && adapter.isAudioPlaying()) {
            adapter.releaseAudio();
        }
        presenter.loadDynamics();
    }

    @Override
    public void onRegisterActivityResult(SimpleCoreActivity activity) {
        activity.registerActivityResult(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && adapter.isAudioPlaying()) {
            adapter.pauseAudio();
        }
    }

    @Override
    public void setDeleteState(boolean success, int pos) {
        // The row is looked up by adapter position in the layout manager; a row that is not laid
        // out returns null and no animation plays.
        if (recyclerView == null) {
            return;
        }
        View itemView = recyclerView.getLayoutManager().findViewByPosition(pos);
        if (itemView == null) {
            return;
        }
        final SVGAImageView sv = itemView.findViewById(R.id.svga_accost);
        final AnsenTextView container = itemView.findViewById(R.id.iv_svga_container);
        // The container stays unselected until the one-loop accost animation actually starts, and
        // onStart then selects it.
        container.setSelected(false);
        SvgaCallback callback = new SvgaCallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onProgress(int frame, double percentage) {
            }

            @Override
            public void onStart() {
                container.setSelected(true);
            }

            @Override
            public void onFinished() {
            }
        };
        sv.setCallback(callback);
        sv.setLoops(1);
        sv.loadSourceAttribute("svag_dynamic_accost.svga");
    }

    @Override
    public void setAudioState(boolean loading, int pos) {
        if (recyclerView == null) {
            return;
        }
        View itemView = recyclerView.getLayoutManager().findViewByPosition(pos);
        if (itemView == null) {
            return;
        }
        final SVGAImageView svgaLike = itemView.findViewById(R.id.svga_like);
        final AnsenImageView likeIcon = itemView.findViewById(R.id.iv_like);
        AnsenTextView likeNum = itemView.findViewById(R.id.tv_like);
        // The like count is read back from the presenter's dynamic at this position. The like icon
        // is hidden and unselected until the one-loop like animation starts, and onStart then
        // shows it selected.
        likeNum.setText(presenter.getDynamic(pos).getLike_num());
        likeIcon.setSelected(false);
        likeIcon.setVisibility(View.INVISIBLE);
        SvgaCallback callback = new SvgaCallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onProgress(int frame, double percentage) {
            }

            @Override
            public void onStart() {
                likeIcon.setVisibility(View.VISIBLE);
                likeIcon.setSelected(true);
            }

            @Override
            public void onFinished() {
            }
        };
        svgaLike.setCallback(callback);
        svgaLike.setLoops(1);
        svgaLike.loadSourceAttribute("svag_dynamic_like.svga");
    }

    /** 回调动态总数。 */
    public interface DynamicCountListener {
        void onTotalChanged(int total);
    }
}
