/*
 * Screen callbacks for dynamic results: follow and like state keyed by id, a single item or its
 * detail, tab menus, and comment enabling by position.
 */
package fenmelio;

import app.base.view.BaseView;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

public interface DynamicView extends BaseView {
    void updateFollowStatus(boolean isFllow,int userId);


    void updateLikeStatus(boolean isLike,int dynamicId);

    void showDynamic(Dynamic dynamic);

    void showDynamicDetail(Dynamic dynamic);

    void showTabMenus(List<TabMenu> tabMenuList);

    void setCommentEnabled(boolean b, int position);
}
