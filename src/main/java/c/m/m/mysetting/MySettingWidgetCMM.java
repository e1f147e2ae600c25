/*
 * Settings menu. addViewAction gives every row and the logout button the one shared clickListener,
 * which dispatches on the view id. Logout and about-me are handled first; every other id goes
 * through pageOf, and an id with no page does nothing. Logout asks in a CustomConfirmDialog, and
 * only on confirm does logOutListener call the account api's logout, then the router's onLogout
 * when the reply succeeds.
 */
package c.m.m.mysetting;

import app.api.ApiFactory;
import app.base.BaseController;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.m.m.activity.AccountSettingActivity;
import c.m.m.activity.BlackListActivityCMM;
import c.m.m.activity.FeeSettingActivityCMM;
import c.m.m.activity.GeneralSettingActivity;
import c.m.m.activity.PrivacySettingActivityCMM;
import c.m.m.activity.TeenagersStatusActivityCMM;

import com.app.activity.BaseWidget;
import com.app.dialog.CustomConfirmDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import listener.ConfirmListener;
import listener.NormalClickListener;

/**
 * 我的设置: one row for each settings page, and the logout button.
 */
public class MySettingWidgetCMM extends BaseWidget {

    public MySettingWidgetCMM(Context context) {
        super(context);
    }

    public MySettingWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySettingWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        // There is no presenter: every row only navigates, and logout calls the account api
        // directly.
        return null;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_my_setting_cmm);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.rl_account_setting, clickListener);
        setViewOnClick(R.id.rl_privacy_setting, clickListener);
        setViewOnClick(R.id.rl_general_setting, clickListener);
        setViewOnClick(R.id.rl_fee_setting, clickListener);
        setViewOnClick(R.id.rl_black_list, clickListener);
        setViewOnClick(R.id.rl_teenagers, clickListener);
        setViewOnClick(R.id.rl_about_me, clickListener);
        setViewOnClick(R.id.tv_logout, clickListener);
    }

    /**
     * The settings page a row opens, or null for a view that is no row.
     */
    public Class<? extends Activity> pageOf(int id) {
        // Example: tapping rl_teenagers gives TeenagersStatusActivityCMM, which clickListener then
        // opens with goTo.
        if (id == R.id.rl_account_setting) return AccountSettingActivity.class;
        if (id == R.id.rl_privacy_setting) return PrivacySettingActivityCMM.class;
        if (id == R.id.rl_general_setting) return GeneralSettingActivity.class;
        if (id == R.id.rl_fee_setting) return FeeSettingActivityCMM.class;
        if (id == R.id.rl_black_list) return BlackListActivityCMM.class;
        if (id == R.id.rl_teenagers) return TeenagersStatusActivityCMM.class;
        // rl_about_me and tv_logout also land here, but clickListener returns before calling
        // pageOf for them.
        return null;
    }

    /**
     * Confirmed: the server ends the session, then the router logs the app out (the login screen).
     */
    public ConfirmListener logOutListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            ApiFactory.getAccountApi().logout(new RequestDataCallback<BaseProtocol>() {
                @Override
                public void dataCallback(BaseProtocol p) {
                    // A null reply or a reply without success leaves the user logged in.
                    if (p != null && p.isSuccess()) {
                        ApiFactory.getPrimaryApi().getRouter().onLogout();
                    } else {
                        // The toast shows the server's reason, or a fixed failure text when no
                        // reply came at all.
                        showToast(p == null ? "退出登录失败" : p.getError_reason());
                    }
                }
            });
        }
    };

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Logout and about-me are checked before pageOf, because neither opens an activity
            // class directly.
            if (v.getId() == R.id.tv_logout) {
                // asked as the router's logout confirm asks it: its title and question
                CustomConfirmDialog dialog = new CustomConfirmDialog(getContext(), R.style.base_dialog,
                        getString(R.string.logout), "确定退出登录吗？", true);
                dialog.setConfirmListener(logOutListener);
                // Nothing is sent to the server until the dialog is confirmed.
                dialog.show();
                return;
            }
            if (v.getId() == R.id.rl_about_me) {
                // 关于我们 opens through the router, as the privacy page's row does.
                ApiFactory.getPrimaryApi().getRouter().openAboutMe();
                return;
            }
            Class<? extends Activity> page = pageOf(v.getId());
            // Any id with no page in pageOf is ignored.
            if (page != null) {
                mActivity.goTo(page);
            }
        }
    };
}
