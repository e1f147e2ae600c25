package blacklist;

import app.base.view.BaseView;

/**
 * The black list screen as its presenter sees it.
 */
public interface BlackListView extends BaseView {

    void onDataLoaded(boolean isEmpty);
}
