package recommendmvp;

import app.base.view.BaseView;

import com.app.model.protocol.bean.TabMenu;

import java.util.List;

/**
 * The recommend list page (a tab of the main screen).
 */
public interface RecommendListView extends BaseView {

    void onDataChanged(boolean isSuccess);

    void onTabsLoaded(List<TabMenu> tabs);

    /**
     * The user at position was greeted (alreadyAccost: it had been before).
     */
    void playAccostSvga(boolean alreadyAccost, int position);
}
