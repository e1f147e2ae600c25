/*
 * Drives the settings screen by calling the account API and reporting the results through
 * SettingView. On success, Weixin binding writes the nickname and bind flag onto the cached
 * current user and asks the view to refresh. Logout shows a progress dialog, dismisses it when any
 * reply arrives, and clears the cached session on success. The plugin check shows a toast only
 * when the server returns a message, and menu clicks go straight to the view.
 */
package app.setting;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.view.BaseView;
import app.base.BaseAppController;

import android.text.TextUtils;

import c.m.m.mysetting.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.bean.Menu;
import com.app.model.protocol.bean.User;

public class SettingPresenter extends BaseAppController {

    private SettingView view;
    /**
     * Created once in the constructor and used by the Weixin bind and the plugin check.
     */
    private ServerApi api;

    public SettingPresenter(SettingView view) {
        this.view = view;
        api = ApiFactory.getAccountApi();
    }

    public void bindWeixin(String code, String nickname, String nation){
        api.loginByPassword(code, nickname, nation, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // The reason text is toasted whether or not the bind succeeded; user fields change
                // only on success.
                if(checkCallbackData(user, true)){
                    view.showToast(user.getError_reason());
                    if(user.isSuccess()){
                        getCurrentUser().setWeixin_nickname(user.getWeixin_nickname());
                        getCurrentUser().setIs_bind_weixin(true);
                        view.refreshUser();
                    }
                }
            }
        });
    }

    public void onMenuClick(Menu menu){
        view.openMenu(menu);
    }

    @Override
    public BaseView getView() {
        return view;
    }


    public void logout() {
        view.showProgress(R.string.please_wait, true, true);
        ApiFactory.getAccountApi().logout(new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol p) {
                // The progress dialog is closed before any branch, so a null reply does not leave
                // it showing.
                view.requestDataFinish();
                if (p == null) {
                    view.showToast("退出登录失败");
                    return;
                }
                if (p.isSuccess()) {
                    // The server's message is still toasted after a successful logout clears the
                    // cache.
                    getCache().onLogout();
                }
                view.showToast(p.getError_reason());
            }
        });
    }

    public void checkPluginUpdate(){
        api.checkPluginUpdate("", new RequestDataCallback<PluginUpdateP>(this) {
            @Override
            public void dataCallback(PluginUpdateP p) {
                super.dataCallback(p);
                if(checkCallbackData(p,true)){
                    // A reply with no message ends silently.
                    if (TextUtils.isEmpty(p.getError_reason())) {
                        return;
                    }
                    getCache().showToast(p.getError_reason());
                }
            }
        });
    }
}
