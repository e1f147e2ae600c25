package module.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.base.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * A list screen's widget (widget_blacklist_cmm): a pull-to-refresh list with its empty text; the
 * first page loads once it is made, a pull reloads it, the end of the list asks for more.
 */
public abstract class RefreshListWidget extends BaseWidget {

    public RecyclerView recyclerView;

    public RefreshListWidget(Context context) {
        super(context);
    }

    public RefreshListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The list's adapter (the screen's param is there to read).
     */
    protected abstract RecyclerView.Adapter<?> createAdapter();

    protected abstract void refresh();

    protected abstract void loadMore();

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_blacklist_cmm);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setVisibility(R.id.tv_empty, false);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        recyclerView.setAdapter(createAdapter());
        refresh();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
    }

    /**
     * Shows the list as it now stands.
     */
    public void showList(boolean isEmpty, boolean isLastPage) {
        setVisibility(R.id.tv_empty, isEmpty);
        requestDataFinish(isLastPage);
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
