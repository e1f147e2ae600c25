/*
 * Shows one dynamic item's comment list or like list in a single RecyclerView, chosen by comparing
 * currentTab with commentTabId. The DynamicDetailPresenter is created lazily by getPresenter and
 * holds both lists, their paging state and the current Dynamic. The presenter calls back into this
 * fragment (setEmptyState, onCommentAdded, onCommentDeleted) to redraw the list and report counts
 * to the host's CommentActionListener. Paging comes only from the SmartRefreshLayout's load-more
 * gesture, since pull-to-refresh is turned off in onCreateContent.
 */
package c.m.dynamicdetail;

import dynamiclist.CommentAdapter;
import dynamiclist.DynamicDetailPresenter;
import dynamiclist.DynamicDetailView;
import dynamiclist.DynamicDetailViewUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.views.CustomGridLayoutManager;
import com.module.dynamiclist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CMMDynamicDetailList extends BaseFragment implements DynamicDetailView {
    public CommentActionListener listener;
    public CommentAdapter adapter;
    /**
     * Tab value meaning comments; any other currentTab value is treated as the likes tab, and
     * currentTab starts at 1 so an unattached fragment acts as the comments tab.
     */
    public int commentTabId = 1;
    public int currentTab = 1;
    public DynamicDetailPresenter presenter;
    public RecyclerView recyclerView;

    /**
     * Implemented by the host; onCountChanged receives the count together with the tab it belongs
     * to, so one listener can serve both tabs.
     */
    public interface CommentActionListener {
        void onCountChanged(int i, int tab);

        void onItemLongPressed(DynamicComment comment, int position);

        void onItemSelected(DynamicComment comment, int position);
    }

    /**
     * Prefers the count string on the current Dynamic and falls back to the loaded page's num. For
     * example, comment_num "12" reports 12 even if only 10 comments are loaded, while an empty
     * comment_num reports getCommentPage().getNum(). A non-numeric string makes Integer.parseInt
     * throw NumberFormatException.
     */
    public void refreshCount() {
        if (this.listener != null) {
            int count;
            if (this.currentTab == this.commentTabId) {
                Dynamic dynamic = this.presenter.getCurrentDynamic();
                if (dynamic == null || TextUtils.isEmpty(dynamic.getComment_num())) {
                    count = this.presenter.getCommentPage().getNum();
                } else {
                    count = Integer.parseInt(dynamic.getComment_num());
                }
            } else if (this.presenter.getCurrentDynamic() != null && !TextUtils.isEmpty(this.presenter.getCurrentDynamic().getLike_num())) {
                // On the likes tab, getLike_num is parsed only when it is not empty, like the
                // comment branch above.
                count = Integer.parseInt(this.presenter.getCurrentDynamic().getLike_num());
            } else {
                count = this.presenter.getLikePage().getNum();
            }
            this.listener.onCountChanged(count, this.currentTab);
        }
    }

    public void initRecyclerView() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Needs the layout from onCreateContent to be set first; a grid with span count 1 lays
        // items out as a single column.
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        this.recyclerView.setItemAnimator(animator);
        this.recyclerView.setLayoutManager(new CustomGridLayoutManager(getContext(), 1));
    }

    public void loadMore() {
        if (this.currentTab == this.commentTabId) {
            this.presenter.loadMoreComments();
        } else {
            this.presenter.loadMoreLikes();
        }
    }

    @Override
    public void onCommentAdded(DynamicComment comment) {
        setVisibility(R.id.rl_empty, false);
        getPresenter();
        this.presenter.addComment(comment);
        CommentAdapter dynamicCommentAdapter = this.adapter;
        if (dynamicCommentAdapter != null) {
            dynamicCommentAdapter.notifyDataSetChanged();
        }
        if (this.presenter.getCommentList().size() > 0 && this.recyclerView != null) {
            // Scrolls to the last index of the comment list, e.g. index 4 when it holds 5
            // comments.
            this.recyclerView.scrollToPosition(this.presenter.getCommentList().size() - 1);
        }
        refreshCount();
    }

    /**
     * Does nothing while the presenter is null, i.e. before attach or any other getPresenter call.
     */
    public void reloadData() {
        if (this.presenter != null) {
            if (this.currentTab == this.commentTabId) {
                this.presenter.refreshComments();
            } else {
                this.presenter.refreshLikes();
            }
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void openCommentReply(int position) {
        CommentActionListener commentActionListener = this.listener;
        if (commentActionListener != null) {
            try {
                if (this.currentTab == 1) {
                    commentActionListener.onItemSelected(this.presenter.getCommentList().get(position), position);
                } else {
                    commentActionListener.onItemSelected(this.presenter.getLikeList().get(position), position);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public BaseController getPresenter() {
        if (this.presenter == null) {
            this.presenter = new DynamicDetailPresenter(this);
        }
        return this.presenter;
    }

    @Override
    public void showDynamic(Dynamic dynamic) {
        getPresenter();
        this.presenter.setCurrentDynamic(dynamic);
    }

    @Override
    public void setEmptyState(boolean empty, int total) {
        setVisibility(R.id.rl_empty, empty);
        if (this.currentTab == this.commentTabId) {
            requestDataFinish(this.presenter.getCommentPage().isLastPaged());
        } else {
            requestDataFinish(this.presenter.getLikePage().isLastPaged());
        }
        if (this.adapter == null) {
            CommentAdapter dynamicCommentAdapter = new CommentAdapter(getContext(), this.presenter, this.currentTab);
            this.adapter = dynamicCommentAdapter;
            this.recyclerView.setAdapter(dynamicCommentAdapter);
        }
        refreshCount();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showCommentMenu(int position) {
        try {
            if (this.listener != null) {
                if (this.currentTab == 1) {
                    this.listener.onItemLongPressed(this.presenter.getCommentList().get(position), position);
                } else {
                    this.listener.onItemLongPressed(this.presenter.getLikeList().get(position), position);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout must be set before super.onCreateContent and the findViewById calls;
        // reloadData comes last and relies on the tab set by attach.
        setContentView(R.layout.cmm_fragment_dynamic_comment);
        super.onCreateContent(savedInstanceState);
        this.smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        this.smartRefreshLayout.setEnableRefresh(false);
        this.smartRefreshLayout.setEnableLoadMore(true);
        initRecyclerView();
        reloadData();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Only the likes tab reloads each time it becomes visible; the comments tab loads once
        // from onCreateContent.
        if (isVisible && this.currentTab != this.commentTabId) {
            reloadData();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onCommentDeleted(int position) {
        // Positions outside 0..size-1 are ignored. The count is re-sent only from the Dynamic's
        // comment_num, so an empty comment_num leaves the host's count unchanged.
        if (position < this.presenter.getCommentList().size() && position >= 0) {
            this.presenter.getCommentList().remove(position);
            this.adapter.notifyItemRemoved(position);
            if (this.listener != null && this.presenter.getCurrentDynamic() != null && !TextUtils.isEmpty(this.presenter.getCurrentDynamic().getComment_num())) {
                this.listener.onCountChanged(Integer.parseInt(this.presenter.getCurrentDynamic().getComment_num()), this.currentTab);
            }
        }
    }

    @Override
    public void onLikeUpdated() {
        // reloadData starts a fetch while refreshCount reports from the state held right now,
        // before that fetch answers.
        reloadData();
        refreshCount();
    }

    /**
     * The tab and id must be set on the presenter before reloadData, because the reload uses them
     * to choose what to fetch; the list loads once its view exists (onCreateContent), as the
     * answer fills the list's views.
     */
    public void attach(int tab, String dynamicId, CommentActionListener listener) {
        // Creates the presenter first so the scene id and list type have somewhere to go.
        getPresenter();
        this.currentTab = tab;
        this.listener = listener;
        this.presenter.setSceneId(dynamicId);
        this.presenter.setListType(tab);
    }

    @Override
    public void onTextChanged(String message) {
        DynamicDetailViewUtils.onTextChanged(this, message);
    }

    @Override
    public void onDeleteSuccess() {
        DynamicDetailViewUtils.onRefreshStart(this);
    }

    @Override
    public void showDynamicMenu(Dynamic dynamic) {
        DynamicDetailViewUtils.onDynamicChanged(this, dynamic);
    }

    @Override
    public void notifyItemChanged(boolean empty, int total) {
        DynamicDetailViewUtils.onEmptyChanged(this, empty, total);
    }

    @Override
    public void setRingState(boolean hasMore, int total) {
        DynamicDetailViewUtils.onLikeChanged(this, hasMore, total);
    }
}
