/*
 * Runs the login screen, offering one-key phone-number login through the gateway auth SDK wrapped
 * by AliLoginManager, Weixin login and login with another phone number. Every entry point first
 * checks that the privacy policy dialog has been shown. Then, if privacyChecked is set and the
 * agreement box is unticked, it opens PhoneLoginDialog with a type string, and the dialog's
 * callback ticks the box and re-runs the matching path. The one-key path configures the auth page
 * in initAliLogin, and its AuthCallback hands the token to the presenter on the IO pool. The
 * Weixin path registers weexCallback. loginInProgress is shared between these paths so that an
 * auth-page error does not open phone login while a Weixin login is running. The presenter
 * finishes by calling showUserInfo, which routes onward and closes this screen.
 */
package com.module.login;

import app.base.BaseAppController;
import app.base.ImagePresenter;
import app.websocket.EventBus2;

import login2.OneKeyLoginPresenter;
import login2.OneKeyLoginView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.dialog.ThirdLoginDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.views.LoginBaseWidget;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import login.AliLoginManager;
import login.AuthCallback;
import login.LoginUiConfig;
import login.PageInfo;

import callback.DownloadCallback;

import app.api.ApiProvider;
import config.AppRouter;

import app.threadpool.AppExecutors;

import listener.ConfirmListener;
import listener.NormalClickListener;

import logindialog.PhoneLoginDialog;

import share.ShareCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginWidget extends LoginBaseWidget implements OneKeyLoginView {

    public ShareCallback wxLoginHelper;
    public OneKeyLoginPresenter loginPresenter;
    public PhoneLoginDialog phoneLoginDialog;
    public TextView recommendNumText;
    public SVGAImageView guideCheckView;

    public List<PageInfo> customLayouts;

    public LoginWidget(Context context) {
        super(context);
    }

    public LoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lets onResume skip the first resume, so the container is not revealed before initAliLogin
     * has had a chance to hide it.
     */
    public boolean firstResume = true;
    /**
     * Set when Weixin login starts and cleared by onLoginClick, the cancellation callback and
     * showBindMobile; onError reads it to avoid opening phone login on top of a running Weixin
     * login.
     */
    public boolean loginInProgress = false;

    /**
     * The type strings match the ones passed to showPhoneLoginDialog; onSelect ticks the agreement
     * first so the agreement check inside each called path passes this time.
     */
    public PhoneLoginDialog.Callback phoneDialogCallback = new PhoneLoginDialog.Callback() {
        @Override
        public void onSelect(String type) {
            checkAgreementBox();
            if (TextUtils.equals("phone", type)) {
                startPhoneLogin();
            } else if (TextUtils.equals("weixin", type)) {
                loginByWeixin();
            } else if (TextUtils.equals("other_phone", type)) {
                loginByOtherPhone();
            } else if (TextUtils.equals("one_key_login", type)) {
                oneKeyLogin();
            }
        }

        @Override
        public void onPrivacyUnchecked(String type) {
            Activity activity = loginPresenter.getCurrentActivity();
            if (activity != null && activity instanceof LoginAuthActivity)
                return;
            if (agreementImage != null && agreementImage.getVisibility() == VISIBLE) {
                setVisibility(guideCheckView, View.VISIBLE);
                guideCheckView.loadSourceAttribute("login_uncheck_privacy.svga");
            }
        }
    };

    public ThirdLoginDialog thirdLoginDialog = null;
    /**
     * Cancelling the third-party login dialog closes the login screen; confirming goes to Weixin
     * login, through the agreement dialog when the box is unticked.
     */
    public ConfirmListener thirdLoginDialogListener = new ConfirmListener() {
        @Override
        public void cancel(Dialog dialog) {
            finish();
        }

        @Override
        public void confirm(Dialog dialog) {
            if (privacyChecked && !isAgreementChecked()) {
                showPhoneLoginDialog("weixin");
            } else {
                loginByWeixin();
            }
        }
    };

    /**
     * The cancellation url clears loginInProgress, stores the returned user when user_id is
     * positive, and opens phone login. The banned url shows the tip only when a TipPopup is
     * attached. Any other url hands the presenter's current user to handleLoginUser.
     */
    public DownloadCallback weexCallback = new DownloadCallback() {
        @Override
        public void weexCallback(String url, com.alibaba.fastjson.JSONObject w) {
            if (TextUtils.equals(url, "app://relieve/cancellation")) {
                int userId = w.getInteger("user_id");
                User user = (User) w.get("user");
                loginInProgress = false;
                if (userId > 0) {
                    ApiProvider.getPrimaryApi().put("weixin_user", user);
                }
                loginPresenter.getCache().openPhoneLogin();
            } else if (TextUtils.equals(url, "app://users/banned")) {
                if (w.get("tip") instanceof TipPopup) {
                    TipPopup tipPopup = (TipPopup) w.get("tip");
                    loginPresenter.showConfirmDialog(tipPopup.getTitle(), tipPopup.getContent());
                }
            } else {
                User user = loginPresenter.getCurrentUser();
                loginPresenter.handleLoginUser(user);
            }
        }
    };

    /**
     * Starts one-key login by clicking the SDK's own login button in the current activity; it does
     * nothing if there is no activity or the button is not found.
     */
    public void oneKeyLogin() {
        if (privacyChecked && !isAgreementChecked()) {
            showPhoneLoginDialog("one_key_login");
            return;
        }
        checkAgreementBox();
        Activity activity = loginPresenter.getCurrentActivity();
        if (activity != null) {
            View view = activity.findViewById(com.app.base.R.id.authsdk_login_view);
            if (view != null) {
                view.performClick();
            }
        }
    }

    /**
     * The saved "login_agreement_check" value is what initAliLogin later passes as the auth page's
     * initial privacy state; when the SDK activity is on top, its checkbox is ticked as well so
     * both pages agree.
     */
    public final void checkAgreementBox() {
        agreementImage.setSelected(true);
        SPManager.getInstance().putBoolean("login_agreement_check", agreementImage.isSelected());
        Activity activity = loginPresenter.getCurrentActivity();
        if (activity != null && activity instanceof LoginAuthActivity) {
            View view = activity.findViewById(com.app.base.R.id.authsdk_checkbox_view);
            if (view != null) {
                CheckBox checkBox = (CheckBox) view;
                checkBox.setChecked(true);
            }
        }
    }


    @Override
    public void showThirdLoginDialog() {
        if (thirdLoginDialog == null) {
            thirdLoginDialog = new ThirdLoginDialog(getContext(), thirdLoginDialogListener);
        }
        thirdLoginDialog.show();
    }

    /**
     * A new dialog is built on every call, using the current activity as its context when there is
     * one and the widget's context otherwise.
     */
    public final void showPhoneLoginDialog(String type) {
        Context context = getCurrentActivity();
        if (context == null) {
            context = getContext();
        }
        phoneLoginDialog = new PhoneLoginDialog(context, "", phoneDialogCallback);
        phoneLoginDialog.setType(type);
        phoneLoginDialog.show();
    }

    /**
     * The widget's container is hidden while the SDK page is shown, and the callbacks below reveal
     * it again. The helper is initialised and the number prefetched before the UI config is built
     * and login is called. The SDK checkbox is hidden unless privacyChecked is set.
     */
    @Override
    public void initAliLogin() {
        setVisibility(R.id.rl_container, View.GONE);
        AliLoginManager.getInstance().initAuthHelper(RuntimeData.getInstance().getContext());
        AliLoginManager.getInstance().preFetchNumber();
        AliLoginManager.getInstance().setLoginPageShown(true);
        initCustomLayouts();
        AuthUIConfig.Builder builder = LoginUiConfig.getInstance().createUiConfig(getContext());
        builder.setNumberColor(Color.parseColor("#FF333333"))
                .setNumFieldOffsetY_B(232)
                .setLogBtnOffsetY_B(172)
                .setLogBtnHeight(44)
                .setLogBtnBackgroundPath("shape_login_main_color_bg")
                .setPrivacyTextSize(12)
                .setUncheckedImgPath("icon_agreement_unselect")
                .setCheckedImgPath("icon_agreement_select")
                .setLogoImgPath("")
                .setCheckboxHidden(privacyChecked ? false : true)
                .setPrivacyState(SPManager.getInstance().getBoolean("login_agreement_check", false))
                .setPrivacyOffsetY_B(10)
                .setCheckBoxWidth(35)
                .setCheckBoxHeight(35)
                .setPageBackgroundPath("dialog_background")
                .setAppPrivacyColor(Color.parseColor("#CCCCCC"), Color.parseColor("#FF0091FF"));

        AliLoginManager.getInstance().login(RuntimeData.getInstance().getContext(), builder,
                customLayouts,
                new AuthCallback() {
                    @Override
                    public void onCancel() {
                        // Cancelling hides the container, while a dismissal shows it again.
                        setVisibility(R.id.rl_container, View.GONE);
                    }

                    @Override
                    public void onDismiss() {
                        setVisibility(R.id.rl_container, View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(final String token) {
                        // The token exchange runs on the IO pool rather than on the SDK callback's
                        // thread.
                        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                loginPresenter.login(token, "", "aliyun");
                            }
                        });
                    }

                    @Override
                    public void onTokenResult(String action, Object data, PhoneNumberAuthHelper phoneNumberAuthHelper) {
                        // "wechat" and "switch" are the action strings that initCustomLayouts
                        // bound to the custom buttons.
                        if ("wechat".equals(action)) {
                            loginByWeixin();
                        } else if ("switch".equals(action)) {
                            loginByOtherPhone();
                        } else if ("700003".equals(action)) {//勾选框点击
                            // The Boolean payload is copied into agreementView and the saved
                            // preference, so the next auth page opens in the same state.
                            if (data instanceof Boolean) {
                                boolean isChecked = (boolean) data;
                                agreementView.setSelected(isChecked);
                                SPManager.getInstance().putBoolean("login_agreement_check", isChecked);
                            }
                        } else if ("700002".equals(action)) {// 一键登录 复选框未勾选
                            MLog.d("mira", "onClick 一键登录 复选框未勾选");
                            // A payload that fails to parse leaves isChecked false and falls back
                            // to oneKeyLogin, which opens the agreement dialog again when the box
                            // is still required.
                            if (data != null && data instanceof String) {
                                boolean isChecked = false;
                                try {
                                    JSONObject json = new JSONObject((String) data);
                                    isChecked = json.getBoolean("isChecked");
                                } catch (Exception e) {
                                    MLog.e("login", e.getMessage());
                                }
                                if (isChecked) {
                                    loginByOtherPhone();
                                } else {
                                    oneKeyLogin();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        MLog.e("tobin", "elogin " + msg);
                        setVisibility(R.id.rl_container, View.VISIBLE);
                        // Errors always re-show the container, but fall back to the phone login
                        // page only when no Weixin login is running.
                        if (loginInProgress)
                            return;
                        loginPresenter.getCache().openPhoneLogin();
                    }

                    @Override
                    public void onViewReady(View rootView) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Rebuilt on every initAliLogin: one page from layout_custom_bg whose two buttons report the
     * actions "switch" and "wechat" through onTokenResult.
     */
    public final void initCustomLayouts() {
        customLayouts = new ArrayList<>();
        ArrayMap<Integer, String> ids = new ArrayMap<>();
        ids.put(R.id.iv_phone_login, "switch");
        ids.put(R.id.iv_weixin_login, "wechat");
        PageInfo pageInfo = new PageInfo(R.layout.layout_custom_bg, ids);
        customLayouts.add(pageInfo);
    }

    @Override
    public void onLoginClick(int loginType) {
        // The privacy-dialog gate comes first, then the agreement gate; only when the SDK auth
        // page is ready does this reset loginInProgress and open it, otherwise it goes straight to
        // the phone login page.
        if (!RuntimeData.getInstance().hasShownPrivacyPolicyDialog()) {
            showPrivacyPolicyDialog();
            return;
        }

        if (privacyChecked && !isAgreementChecked()) {
            showPhoneLoginDialog("phone");
            return;
        }

        if (AliLoginManager.getInstance().authPageReady) {
            loginInProgress = false;
            showProgress(true);
            initAliLogin();
        } else {
            getPresenter().getCache().openPhoneLogin();
        }
    }

    @Override
    public void loginByWeixin() {
        if (!RuntimeData.getInstance().hasShownPrivacyPolicyDialog()) {
            showPrivacyPolicyDialog();
            return;
        }

        if (privacyChecked && !isAgreementChecked()) {
            showPhoneLoginDialog("weixin");
            return;
        }

        // Without the Weixin app installed, login stops at a toast.
        if (!Util.isWeChatAppInstalled(getContext())) {
            showToast(com.app.base.R.string.wechat_no_installed);
            return;
        }

        startWeixinLogin();
    }

    @Override
    public void loginByOtherPhone() {
        if (!RuntimeData.getInstance().hasShownPrivacyPolicyDialog()) {
            showPrivacyPolicyDialog();
            return;
        }

        if (privacyChecked && !isAgreementChecked()) {
            showPhoneLoginDialog("other_phone");
            return;
        }
        getPresenter().getCache().openPhoneLogin();
    }

    @Override
    public Activity getCurrentActivity() {
        return loginPresenter.getCurrentActivity();
    }

    @Override
    public void showBindMobile(String mobile) {
        if (!RuntimeData.getInstance().hasShownPrivacyPolicyDialog()) {
            showPrivacyPolicyDialog();
            return;
        }

        // A non-empty mobile number is stored under "phone" in the primary api before the phone
        // login page opens.
        loginInProgress = false;
        if (!TextUtils.isEmpty(mobile)) {
            ApiProvider.getPrimaryApi().put("phone", mobile);
        }
        loginPresenter.getCache().openPhoneLogin();
    }

    public void submitUser(User user) {
        loginPresenter.handleLoginUser(user);
    }

    @Override
    public void startWeixinLogin() {
        // The helper is created once; the flag is set before the callback is registered, so a
        // later onError from the auth page will not also open phone login.
        if (wxLoginHelper == null){
            wxLoginHelper = ShareCallback.getInstance(getContext());
        }
        loginInProgress = true;
        wxLoginHelper.setShowLoading(true);
        wxLoginHelper.setCallback(weexCallback);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.ll_phone_login, clickListener);
        setViewOnClick(R.id.iv_weixin_login, clickListener);
        setViewOnClick(R.id.tv_agreement, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {

            }
        });
    }

    @Override
    public void onAfterCreate() {
        // The number is highlighted from index 1 to 1 plus its digit count, so it covers the
        // number only when the formatted text puts it right after its first character; for
        // example, 128 gives the range 1 to 4, shown in red at 41dp.
        if (loginPresenter.getLoginInfo() != null) {
            int user_recommend = loginPresenter.getLoginInfo().getUser_num();
            SpannableStringBuilder recommend = new SpannableStringBuilder(String.format(getResources().getString(R.string.login_recommend_num), user_recommend));
            recommend.setSpan(new ForegroundColorSpan(0xFFFF2E2E), 1, String.valueOf(user_recommend).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            recommend.setSpan(new AbsoluteSizeSpan(41, true), 1, String.valueOf(user_recommend).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            recommendNumText.setText(recommend);
        } else {
            // Without login info, both the count and its trailing text are hidden.
            setVisibility(R.id.tv_after, GONE);
            setVisibility(recommendNumText, GONE);
        }
        // The base setup runs after the count text is prepared.
        super.onAfterCreate();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_login);
        recommendNumText = (TextView) findViewById(R.id.tv_user_recommend_num);
        guideCheckView = (SVGAImageView) findViewById(R.id.iv_guide_login_check);
        // One loop, so each load of the guide animation plays once.
        guideCheckView.setLoops(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SDK manager is released when this screen is destroyed.
        AliLoginManager.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the auth page is ready, the container is kept hidden while paused so it does not
        // flash behind the SDK page.
        hideProgress();
        if (AliLoginManager.getInstance().authPageReady) {
            setVisibility(R.id.rl_container, View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.i("login", "isInitSuccess " + AliLoginManager.getInstance().authPageReady, true);
        // The container comes back on later resumes only when the SDK page is not usable, leaving
        // the widget's own buttons as the way in.
        if (!AliLoginManager.getInstance().authPageReady && !firstResume) {
            setVisibility(R.id.rl_container, View.VISIBLE);
        }
        firstResume = false;
    }

    @Override
    public BaseAppController getPresenter() {
        if (loginPresenter == null) {
            loginPresenter = new OneKeyLoginPresenter(this);
        }
        imagePresenter = new ImagePresenter(-1);
        return loginPresenter;
    }

    @Override
    public void showUserInfo(User user) {
        // The event bus is released before routing. Users sent to profile completion go there, and
        // all others get the main activity in a new, cleared task; either way this screen
        // finishes.
        EventBus2.getInstance().release();
        if (TextUtils.equals("app://users/complete_profile", user.getRedirect_url())) {
            loginPresenter.getCache().openCompleteProfile();
        } else {
            AppRouter.getInstance().openActivity(loginPresenter.getMainActivity(),
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        finish();
    }
}
