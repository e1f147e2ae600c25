/*
 * View contract extending BaseView. Its methods receive one dynamic, tab menus, a refreshing flag,
 * or a refresh-all flag with a position for like, comment and follow updates.
 */
package dynamic.feed;

import app.base.view.BaseView;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

public interface DynamicListView extends BaseView {

    void showDynamic(Dynamic dynamic);

    void showTabMenus(List<TabMenu> tabMenus);

    void showLike(boolean isNeedRefreshAll, int position);

    void showComment(boolean isNeedRefreshAll, int position);

    void setRefreshing(boolean refreshing);

    void showFollow(boolean isNeedRefreshAll, int position);

    void showDynamicDetail(Dynamic mDynamic);
}
