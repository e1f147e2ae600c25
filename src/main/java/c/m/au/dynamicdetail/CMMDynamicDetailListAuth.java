/*
 * A comment list for one dynamic, kept in one of two modes: when commentMode equals mainMode it
 * reads the presenter's main list and main page, otherwise its sub-comment list and comment page.
 * The host calls setupComments to set the mode, the dynamic id and a CommentCallback, and that
 * call starts the first load. setLikeState acts as the "data arrived" signal: it toggles the empty
 * view, ends the loading state, builds the adapter on first use and reports the count. Counts and
 * per-item events reach the host only through the callback. Further pages come from the refresh
 * layout's load-more; pull-to-refresh is switched off.
 */
package c.m.au.dynamicdetail;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.CommentAdapter;
import app.dynamic.CommentPresenter;
import comment.CommentView;
import app.dynamic.CommentViewHelper;

import c.m.au.dynamiclist.R;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.views.CustomGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 认证项目动态详情列表 Fragment。
 *
 * <p>根据列表模式加载对应的数据，并通过 {@link CommentCallback} 与宿主通信。</p>
 */
public class CMMDynamicDetailListAuth extends BaseFragment implements CommentView {

    /**
     * Created lazily by getPresenter; methods that touch it first call getPresenter, except
     * refreshComments, which returns early while it is null.
     */
    public CommentPresenter presenter;
    /**
     * Stays null until the first setLikeState, so other users check it before notifying.
     */
    public CommentAdapter adapter;
    public RecyclerView recyclerView;
    /** 事件回调，通知宿主数量等变化 */
    public CommentCallback callback;
    /** 评论列表模式的取值 */
    public int mainMode = 1;
    /** 当前列表模式，等于 mainMode 时为评论列表 */
    public int commentMode = 1;

    /**
     * 列表事件回调接口，供宿主实现
     */
    public interface CommentCallback {
        /**
         * 数量发生变化时回调
         * @param count 新的数量
         * @param mode  当前列表模式
         */
        void onCommentCountChanged(int count, int mode);

        /**
         * @param comment  对应的评论对象
         * @param position 对应的位置
         */
        void onCommentSelected(DynamicComment comment, int position);

        /**
         * @param comment  对应的评论对象
         * @param position 对应的位置
         */
        void onCommentChanged(DynamicComment comment, int position);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.cmm_fragment_dynamic_comment_auth);
        super.onCreateContent(savedInstanceState);
        // The refresh layout field is assigned here, after the base onCreateContent has run on the
        // layout set just above.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // setEnableRefresh and setEnableLoadMore are the refresh layout's own setters.
        smartRefreshLayout.setEnableRefresh(false);
        // Only load-more is active, so onLoadMore is the sole user-driven paging path; a full
        // reload goes through refreshComments.
        smartRefreshLayout.setEnableLoadMore(true);
        // Only the layout manager and animator are set now; the adapter is attached later in
        // setLikeState.
        initRecyclerView();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void onRefreshDone() {
        CommentViewHelper.onRefreshDone(this);
    }

    @Override
    public void onDynamicUpdated(Dynamic dynamic) {
        CommentViewHelper.onDynamicUpdated(this, dynamic);
    }

    @Override
    public void setFollowState(boolean isFollow, int position) {
        CommentViewHelper.setFollowState(this, isFollow, position);
    }

    @Override
    public void setBlockState(boolean isBlock, int position) {
        CommentViewHelper.setBlockState(this, isBlock, position);
    }

    @Override
    public void onLoadFailed() {
        // After a failed load the loading state is ended and the host is sent the current count.
        requestDataFinish(false);
        updateCommentCount();
    }

    @Override
    public void showToast(String message) {
        CommentViewHelper.showToast(this, message);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Becoming visible reloads only in the sub-comment mode; the main list is reloaded through
        // setupComments or refreshComments.
        if (isVisible && commentMode != mainMode) {
            refreshComments();
        }
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new CommentPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDynamicClicked(Dynamic dynamic) {

        // Guarantees the presenter exists before the dynamic is handed to it.
        getPresenter();
        presenter.setDynamic(dynamic);
    }

    /**
     * 刷新列表，根据当前模式加载对应数据。
     */
    public void refreshComments() {
        if (presenter == null) return;
        if (commentMode == mainMode) {
            presenter.refreshMainComments();
        } else {
            presenter.refreshSubComments();
        }
    }

    /**
     * 设置列表数据参数。
     *
     * @param mode        列表模式
     * @param dynamicId   动态ID
     * @param listener    事件回调
     */
    public void setupComments(int mode, String dynamicId, CommentCallback listener) {
        getPresenter();
        // The mode is stored on the fragment and on the presenter before refreshComments runs, so
        // the reload picks the matching list.
        this.commentMode = mode;
        this.callback = listener;
        presenter.setDynamicId(dynamicId);
        presenter.setCommentMode(mode);
        refreshComments();
    }

    public void initRecyclerView() {
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(defaultItemAnimator);
        // A grid with span count 1 lays the comments out as a single column.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(
                getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onCommentAdded(DynamicComment item) {
        setVisibility(R.id.rl_empty, false);
        getPresenter();
        presenter.addComment(item);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Jumps to the last row of the main list, e.g. with 5 comments it scrolls to position 4.
        if (presenter.getMainComments().size() > 0 && recyclerView != null) {
            recyclerView.scrollToPosition(presenter.getMainComments().size() - 1);
        }
        updateCommentCount();
    }

    /**
     * 更新数量，通过回调通知宿主。
     */
    public void updateCommentCount() {
        if (callback == null) return;
        int count;
        if (commentMode == mainMode) {
            Dynamic dynamic = presenter.getDynamic();
            // Prefers the dynamic's comment_num, e.g. "12" gives 12; with no dynamic or an empty
            // string it falls back to the main page's num.
            count = (dynamic != null && !TextUtils.isEmpty(dynamic.getComment_num()))
                    ? Integer.parseInt(dynamic.getComment_num())
                    : presenter.getMainPage().getNum();
        } else {
            // Outside main mode the count comes from the sub-list page's num.
            count = presenter.getCommentPage().getNum();
        }
        callback.onCommentCountChanged(count, commentMode);
    }

    @Override
    public void setLikeState(boolean isEmpty, int position) {
        // The position argument is not used; isEmpty alone decides the empty view.
        setVisibility(R.id.rl_empty, isEmpty);
        if (commentMode == mainMode) {
            // requestDataFinish receives whether the page for the current mode is the last one.
            requestDataFinish(presenter.getMainPage().isLastPaged());
        } else {
            requestDataFinish(presenter.getCommentPage().isLastPaged());
        }
        if (adapter == null) {
            // Built once, with the commentMode in effect at the first load.
            adapter = new CommentAdapter(getContext(), presenter, commentMode);
            recyclerView.setAdapter(adapter);
        }
        updateCommentCount();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int position) {
        // An out-of-range position throws from get and is caught, so the host just gets no call.
        try {
            if (callback != null) {
                // Mode 1 selects the main list here.
                if (commentMode == 1) {
                    callback.onCommentChanged(presenter.getMainComments().get(position), position);
                } else {
                    callback.onCommentChanged(presenter.getSubComments().get(position), position);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCountChanged(int position) {
        if (callback == null) return;
        try {
            if (commentMode == 1) {
                callback.onCommentSelected(presenter.getMainComments().get(position), position);
            } else {
                callback.onCommentSelected(presenter.getSubComments().get(position), position);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // Positions outside the main list are ignored, and only the main list is changed.
        if (position >= presenter.getMainComments().size() || position < 0) return;
        presenter.getMainComments().remove(position);
        adapter.notifyItemRemoved(position);
        if (callback != null && presenter.getDynamic() != null) {
            // The host is sent the dynamic's comment_num reduced by the removed item.
            String num = presenter.getDynamic().getComment_num();
            // Sends the count minus the removed item, floored at 0: comment_num "7" sends 6, "0"
            // sends 0; an empty value starts from the main page's num.
            int count = TextUtils.isEmpty(num) ? presenter.getMainPage().getNum() : Integer.parseInt(num);
            callback.onCommentCountChanged(Math.max(count - 1, 0), commentMode);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMoreComments();
    }

    /**
     * 加载更多数据，根据当前模式加载对应列表。
     */
    public void loadMoreComments() {
        // Same mode split as refreshComments, but for the next page.
        if (commentMode == mainMode) {
            presenter.loadMainComments();
        } else {
            presenter.loadMoreSubComments();
        }
    }
}
