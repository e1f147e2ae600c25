package app.ranking;

import app.base.view.BaseView;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

public interface RankingView extends BaseView {
    /**
     * true when the loaded ranking list had no users.
     */
    void setEmptyState(boolean isEmpty);

    void setTabs(List<TabMenu> tabs);

    void setTimeFilter(String timeType);

    /**
     * Called with a user whose id is non-zero.
     */
    void showUserDetail(User user);
}
