/*
 * Shows the group chat list as a pull-to-refresh list, with the refresh and load-more calls passed
 * to a GroupChatListPresenter. The presenter reports back through setEmptyState, which redraws the
 * list and tells the refresh layout whether the last page has been reached.
 */
package module.groupchat.views.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseController;
import app.groupchat.GroupChatAdapter;
import app.groupchat.GroupChatListPresenter;
import app.groupchat.GroupChatView;
import module.widget.RefreshListWidget;

/**
 * 群聊列表
 */
public class GroupChatListWidget extends RefreshListWidget implements GroupChatView {

    public GroupChatListPresenter presenter;
    public GroupChatAdapter adapter;

    public GroupChatListWidget(Context context) {
        super(context);
    }

    public GroupChatListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        // The presenter is made on the first call and reused after that, so the adapter, refresh
        // and loadMore all share one presenter.
        if (presenter == null) {
            presenter = new GroupChatListPresenter(this);
        }
        return presenter;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The adapter is kept in the field as well as returned. It gets whatever the presenter
        // field holds at this point, which is null if getPresenter has not run yet.
        return adapter = new GroupChatAdapter(presenter);
    }

    @Override
    protected void refresh() {
        presenter.refresh();
    }

    @Override
    protected void loadMore() {
        presenter.loadMore();
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        // An empty list shows the empty text, and the current page's last-page flag decides
        // whether more can still load.
        showList(isEmpty, presenter.getCurrentPage().isLastPaged());
    }
}
