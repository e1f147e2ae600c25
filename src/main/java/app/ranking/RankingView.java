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

    /**
     * The ranking periods (day, week, month) of a voice room's ranking; the family and group
     * rankings have none.
     */
    default void setTimeFilter(String timeType) {
    }

    /**
     * Called with a user whose id is non-zero.
     */
    default void showUserDetail(User user) {
    }

    /**
     * The love tab (pairs of giver and receiver) of a family's or group's ranking was loaded; true
     * when it had none. Rankings without that tab ignore it.
     */
    default void onLoveDataLoaded(boolean isEmpty) {
    }
}
