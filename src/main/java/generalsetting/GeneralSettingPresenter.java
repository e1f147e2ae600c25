/*
 * Holds the settings menus in display order and sends each change to the account API. A change is
 * written to the menu model before the request, and one key/value pair is posted through the
 * shared pendingParams table. The response either supplies the server's value for that setting or
 * falls back to status 1. notifyStatus writes that value and asks the view to redraw the row.
 */
package generalsetting;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.GeneralMenu;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class GeneralSettingPresenter extends BaseAppController {

    public GeneralSettingView settingView;
    public List<GeneralMenu> menus;
    /**
     * Reused for every request and cleared before each put, so a request carries exactly one
     * setting. Hashtable rejects a null key or value with NullPointerException, so a menu key must
     * not be null.
     */
    public Hashtable<String, String> pendingParams;

    public GeneralSettingPresenter(GeneralSettingView settingView) {
        this.settingView = settingView;
        menus = new ArrayList<>();
        pendingParams = new Hashtable<>();
    }

    public void addMenu(GeneralMenu menu) {
        menus.add(menu);
    }

    public int getMenuCount() {
        return menus.size();
    }

    public void updateSwitchStatus(final int position, final boolean open) {
        final GeneralMenu menu = getMenu(position);
        if (menu == null) {
            return;
        }

        // open true stores 0 and false stores 1, so turning a switch on posts its key with the
        // value "0".
        menu.setStatus(open ? 0 : 1);

        pendingParams.clear();
        pendingParams.put(menu.getKey(), String.valueOf(menu.getStatus()));

        ApiFactory.getAccountApi().updateUserSettings(pendingParams, new RequestDataCallback<User>() {

            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, true)) {
                    if (!TextUtils.isEmpty(user.getError_reason())) {
                        settingView.showToast(user.getError_reason());
                    }
                    if (user.isSuccess()) {
                        // On success the row takes the value the server returned for that key. A
                        // key not listed here keeps the local value, and the row is not redrawn.
                        if (menu.getKey().equals("feed_notice_status")) {
                            notifyStatus(position, user.getFeed_notice_status());
                        } else if (menu.getKey().equals("gift_svga_status")) {
                            notifyStatus(position, user.getGift_svga_status());
                        } else if (menu.getKey().equals("mount_svga_status")) {
                            notifyStatus(position, user.getMount_svga_status());
                        } else if (menu.getKey().equals("today_fate_status")) {
                            notifyStatus(position, user.getToday_fate_status());
                        } else if (menu.getKey().equals("close_chat_matching")) {
                            notifyStatus(position, user.getClose_chat_matching());
                        } else if (TextUtils.equals(menu.getKey(), "hidden_chat_profit")) {
                            notifyStatus(position, user.getHidden_chat_profit());
                        }
                        return;
                    }
                }
                // A response that fails checkCallbackData or is not a success reverts the row to
                // status 1, switch off.
                notifyStatus(position, 1);
            }
        });
    }


    public void updateSpecialEffect(final int position, final String status) {
        final GeneralMenu menu = getMenu(position);
        if (menu == null) {
            return;
        }

        // "vivid" stores 0 (tv_hd_mode selected), and any other string stores 1 (tv_smooth_mode
        // selected).
        menu.setStatus(TextUtils.equals(status, "vivid") ? 0 : 1);

        pendingParams.clear();
        pendingParams.put("special_effects_type", status);

        ApiFactory.getAccountApi().updateUserSettings(pendingParams, new RequestDataCallback<User>() {

            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, true)) {
                    if (checkCallbackData(user, true)) {
                        if (!TextUtils.isEmpty(user.getError_reason())) {
                            settingView.showToast(user.getError_reason());
                        }
                        if (user.isSuccess()) {
                            // The server's isVivid() decides the final status, which can differ
                            // from the option that was tapped.
                            notifyStatus(position, user.isVivid() ? 0 : 1);
                            return;
                        }
                    }
                    notifyStatus(position, 1);
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return settingView;
    }

    /**
     * Ignores out-of-range positions. Otherwise it updates the model before asking the view to
     * redraw, so the rebind reads the new status.
     */
    public final void notifyStatus(int position, int status) {
        if (getMenu(position) == null) {
            return;
        }
        getMenu(position).setStatus(status);
        settingView.refreshItem(position);
    }

    public GeneralMenu getMenu(int position) {
        // Returns null for a negative or too-large position instead of throwing, and the
        // presenter's methods check for that null.
        if (position >= 0 && position < menus.size()) {
            return menus.get(position);
        }
        return null;
    }

}
