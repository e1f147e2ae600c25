package goddess;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.base.view.BaseView;

/**
 * The goddess (video dating) settings page: cover video, video price, beauty settings and the
 * do-not-disturb switch.
 */
public interface GoddessSettingView extends BaseView {

    /** The user was saved after a change ({@code source}: the field changed, e.g. a price key). */
    void onUserUpdated(String source, User user);

    /** The current user was fetched again (page resumed). */
    void onUserRefreshed(User user);

    /** The extra menu rows of the page changed. */
    void onTabListChanged(List<TabMenu> tabList);

    /** The do-not-disturb switch: 0 off, 1 on, 2 back to the state before the tap (failure). */
    void setSwitchState(int isChecked);

    /** The video prices the user may pick from. */
    void showPricePicker(List<UserOptionP.Price> prices);
}
