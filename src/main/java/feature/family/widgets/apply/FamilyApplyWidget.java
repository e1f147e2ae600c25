/*
 * Hosts a refreshable list of join requests: the base widget drives refresh and load-more, which
 * go to FamilyAuthPresenter, and the view callbacks redraw FamilyAuthAdapter.
 */
package feature.family.widgets.apply;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseController;
import app.family.auth.FamilyAuthAdapter;
import app.family.auth.FamilyAuthPresenter;
import app.family.auth.FamilyAuthView;
import module.widget.RefreshListWidget;

/**
 * 家族申请审核: the join requests of a family (the screen's param is the family id), on the first
 * commit's FamilyAuthPresenter and FamilyAuthAdapter: the ticked ones are agreed to or refused
 * together.
 */
public class FamilyApplyWidget extends RefreshListWidget implements FamilyAuthView {

    public FamilyAuthPresenter presenter;
    public FamilyAuthAdapter adapter;

    public FamilyApplyWidget(Context context) {
        super(context);
    }

    public FamilyApplyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyApplyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        // Created lazily on first call; createAdapter reads the field directly, so this must have
        // run before it.
        if (presenter == null) {
            presenter = new FamilyAuthPresenter(this);
        }
        return presenter;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The query is set before the adapter exists, with the screen's param string as its second
        // value.
        presenter.setQuery(null, getParamStr());
        return adapter = new FamilyAuthAdapter(presenter);
    }

    @Override
    protected void refresh() {
        presenter.loadFirstPage();
    }

    @Override
    protected void loadMore() {
        presenter.loadNextPage();
    }

    @Override
    public void onMembersReset() {
        // The selection is cleared before the redraw so the redrawn rows start unticked.
        presenter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyState(boolean show) {
        // Passes along the last-paged flag of what presenter.getFamily() returns.
        showList(show, presenter.getFamily().isLastPaged());
    }
}
