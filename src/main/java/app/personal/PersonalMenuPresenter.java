/*
 * Supplies the personal page's menu data and per-user badge flags. Top menus and user menus come
 * from the User that loadUser fetches from the account API. Until that succeeds they are empty
 * lists and getTopMenu returns null. Default menus are a local list filled by initDefaultMenus.
 * Badge checks read values from SPManager keyed by a fixed prefix plus the current user's id.
 */
package app.personal;

import qen.izam.uzinmo.auth.person.R;
import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AppMenu;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.List;


public class PersonalMenuPresenter extends BaseAppController {
    public ServerApi apiService;
    public PersonalView view;
    public User user;
    public List<AppMenu> defaultMenus;

    public PersonalMenuPresenter(PersonalView view) {
        this.view = view;
        this.apiService = ApiFactory.getAccountApi();
        defaultMenus = new ArrayList<>();
    }

    /**
     * Falls back to the runtime user held by BaseRuntimeData until loadUser has stored one.
     */
    public User getCurrentUser2() {
        return user == null ? BaseRuntimeData.getInstance().getUser() : user;
    }

    /**
     * Returns a new empty list rather than null when no user or menus are loaded, so size() yields
     * 0 instead of failing.
     */
    public List<AppMenu> getUserMenus() {
        return user == null || user.getMenus() == null ?
                new ArrayList<AppMenu>() : user.getMenus();
    }

    /**
     * 读取当前用户的邀请入口本地标记
     */
    public boolean hasUnreadInvitation() {
        // The key is the prefix plus the user id, so id 42 gives m_invitation42; a missing key
        // reads as false.
        return SPManager.getInstance().getBoolean("m_invitation" + getCurrentUser().getId(), false);
    }


    /**
     * 取当天是否显示过红包教程
     */
    public boolean isRedPacketGuideShownToday() {
        String key = "last_show_redpacket_guide_time" + getCurrentUser().getId();
        long lastShowTime = SPManager.getInstance().getLong(key);
        // A stored time of 0 means never shown, so this returns false without consulting
        // Util.isToday.
        return lastShowTime != 0 && Util.isToday(lastShowTime);
    }

    public List<AppMenu> getDefaultMenus() {
        return defaultMenus;
    }

    public List<AppMenu> getTopMenus() {
        return user == null || user.getTop_menus() == null ?
                new ArrayList<AppMenu>() : user.getTop_menus();
    }

    /**
     * Appends six entries on each call without clearing the list, so calling it twice yields
     * twelve rows.
     */
    public void initDefaultMenus() {

        AppMenu menu1 = new AppMenu("我的礼物", "app://gifts/histories", R.mipmap.icon_person_a_gift);
        AppMenu menu2 = new AppMenu("我的动态", "app://users/feeds", R.mipmap.icon_person_a_dynamic);
        AppMenu menu3 = new AppMenu("实名认证", "app://users/idcard_auth", R.mipmap.icon_person_a_realname);
        AppMenu menu4 = new AppMenu("设置", "app://users/setting", R.mipmap.icon_person_a_setting);
        AppMenu menu5 = new AppMenu("在线客服", "app://online_service", R.mipmap.icon_person_a_service);
        AppMenu menu6 = new AppMenu("钻石充值", "url://m/products/diamond", R.mipmap.icon_person_a_diamon);

        defaultMenus.add(menu1);
        defaultMenus.add(menu2);
        defaultMenus.add(menu3);
        defaultMenus.add(menu4);
        defaultMenus.add(menu5);
        defaultMenus.add(menu6);
    }

    public void loadUser(){

        apiService.refreshUserInfo(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User data) {
                // The view is told the request finished before any check, so its loading state
                // also ends on error responses.
                view.requestDataFinish();
                if(!checkCallbackData(data, false)) {
                    return;
                }
                // Only a successful response replaces the cached user; on failure the previous
                // user and menus stay in place.
                if(data.isSuccess()){
                    user = data;
                    view.onUserLoaded(user);
                }else{
                    view.showToast(data.getError_reason());
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public AppMenu getTopMenu(int index){
        // Unlike getTopMenus there is no empty-list fallback: with no user this gives null, and an
        // index past the end of the list throws from List.get.
        return user == null || user.getTop_menus() == null ?
                null : user.getTop_menus().get(index);
    }

    public boolean hasClickedBills() {
        return SPManager.getInstance().getBoolean("m_products_bills_hasclick" + getCurrentUser().getId(), false);
    }

    public AppMenu getDefaultMenu(int position) {
        // Returns null only when the list is empty; a non-empty list with an out-of-range position
        // throws.
        return defaultMenus.size() > 0 ? defaultMenus.get(position) : null;
    }

}
