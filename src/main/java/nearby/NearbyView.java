package nearby;

import app.base.view.BaseView;

/**
 * The nearby users tab (1v1).
 */
public interface NearbyView extends BaseView {

    void onListLoaded(boolean isEmpty);

    void onItemClick(int position);
}
