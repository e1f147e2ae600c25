package recommendmvp;

import app.base.view.BaseView;

/**
 * The 1v1 recommend list page.
 */
public interface RecommendView extends BaseView {

    void onDataChanged(boolean isSuccess);

    void onItemClick(int position);
}
