package goddess;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiFactory;
import app.api.PageNavigator;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.gift.WebLoginActivityBase;

/**
 * The goddess settings page: loads the video price options, saves the picked price, switches
 * do-not-disturb and opens the cover-video and beauty pages.
 */
public class GoddessSettingPresenter extends BaseAppController {

    /** The options type whose answer carries the video dating prices. */
    public static final String OPTION_TYPE_PRICE = "video_dating_price";

    public GoddessSettingView view;
    public final List<TabMenu> tabList = new ArrayList<>();
    public List<UserOptionP.Price> prices;

    public GoddessSettingPresenter(GoddessSettingView view) {
        super();
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return getCurrentUser();
    }

    /** The extra menu rows (none unless the server config brings some). */
    public List<TabMenu> getTabList() {
        return tabList;
    }

    public TabMenu getTab(int position) {
        return position >= 0 && position < tabList.size() ? tabList.get(position) : null;
    }

    /** First load: the price options, so the picker opens at once. */
    public void loadData() {
        fetchPrices(false);
    }

    /** The page resumed: fetches the current user again (prices or cover state may have changed). */
    public void refresh() {
        ApiFactory.getAccountApi().getUserDetail(String.valueOf(getCurrentUser().getId()), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, false) && user.isErrorNone()) {
                    view.onUserRefreshed(user);
                }
            }
        });
    }

    /** The "video price" row tapped: shows the picker (loading the options first if needed). */
    public void loadVideoPrices() {
        if (prices != null && !prices.isEmpty()) {
            view.showPricePicker(prices);
        } else {
            fetchPrices(true);
        }
    }

    public final void fetchPrices(final boolean show) {
        ApiFactory.getAccountApi().getUserOption(OPTION_TYPE_PRICE, new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP result) {
                if (checkCallbackData(result, show)) {
                    if (result.isErrorNone()) {
                        prices = result.getPrice_options();
                        if (show) {
                            view.showPricePicker(prices);
                        }
                    } else if (show) {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    /** Saves the picked price under {@code key} (e.g. "video_dating_price"). */
    public void updatePrice(final String key, UserOptionP.Price price) {
        if (price == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(key, String.valueOf(price.getPrice()));
        view.showProgress();
        ApiFactory.getAccountApi().updateUserSettings(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                view.hideProgress();
                if (checkCallbackData(user, true)) {
                    if (user.isErrorNone()) {
                        view.onUserUpdated(key, user);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }

    /** Do-not-disturb on or off; on failure the switch goes back. */
    public void setDisturb(boolean open) {
        ApiFactory.getAccountApi().switchDisturb(open, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, true) && user.isErrorNone()) {
                    view.setSwitchState(user.getDisturb_status() == 1 ? 1 : 0);
                } else {
                    view.setSwitchState(2);
                    if (user != null && !user.isErrorNone()) {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }

    /** Opens the beauty (face filter) settings through the app's navigator. */
    public void openBeautySetting() {
        PageNavigator navigator = getAppController();
        if (navigator instanceof WebLoginActivityBase) {
            ((WebLoginActivityBase) navigator).showPolicy();
        }
    }

    /** Opens a menu row's page. */
    public void openTab(TabMenu menu) {
        if (menu != null) {
            openUrl(menu.getUrl());
        }
    }
}
