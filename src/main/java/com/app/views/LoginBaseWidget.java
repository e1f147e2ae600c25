/*
 * Base of the login screens' widgets. onAfterCreate finds the agreement tick and its row, restores
 * the tick from SPManager under AGREEMENT_CHECK_KEY, and routes their clicks through the same
 * clickListener as the login buttons. A phone login goes to onLoginClick(LOGIN_PHONE) and a WeChat
 * login to loginByWeixin, both left to subclasses. isAgreementChecked reports the tick, and
 * showPrivacyPolicyDialog records consent in RuntimeData only when it is confirmed.
 * getCurrentActivity prefers the activity RuntimeData holds over the one behind the widget.
 */
package com.app.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.BaseWidget;
import com.app.base.R;
import com.app.dialog.PrivacyPolicyDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import listener.NormalClickListener;

/**
 * Base of the login screens' widgets: the login buttons (phone, WeChat), the "I have read and
 * agree" box the user must tick first (privacyChecked), and the first-run privacy dialog.
 */
public abstract class LoginBaseWidget extends BaseWidget {
    public static final int LOGIN_PHONE = 1;
    public static final int LOGIN_WEIXIN = 2;
    public static final String AGREEMENT_CHECK_KEY = "login_agreement_check";

    /** the agreement box must be ticked before a login starts */
    public boolean privacyChecked = true;
    /** the agreement tick (selected = ticked) and the row that toggles it */
    public ImageView agreementImage;
    public View agreementView;

    /** the login buttons of the layout */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The buttons are matched by layout id. The agreement views are matched by reference
            // to the views found in onAfterCreate, so that branch only works after that lookup.
            if (v.getId() == R.id.ll_phone_login) {
                onLoginClick(LOGIN_PHONE);
            } else if (v.getId() == R.id.iv_weixin_login) {
                loginByWeixin();
            } else if (v == agreementView || v == agreementImage) {
                if (agreementImage != null) {
                    // Every toggle is saved at once, so the tick is still there the next time the
                    // screen is built.
                    agreementImage.setSelected(!agreementImage.isSelected());
                    SPManager.getInstance().putBoolean(AGREEMENT_CHECK_KEY, agreementImage.isSelected());
                }
            }
        }
    };

    public LoginBaseWidget(Context context) {
        super(context);
    }

    public LoginBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        agreementImage = (ImageView) findViewById(R.id.iv_agreement);
        agreementView = findViewById(R.id.ll_agreement);
        if (agreementImage != null) {
            // The default of false means a user who has never ticked the box starts unticked.
            agreementImage.setSelected(SPManager.getInstance().getBoolean(AGREEMENT_CHECK_KEY, false));
            agreementImage.setOnClickListener(clickListener);
        }
        if (agreementView != null) {
            agreementView.setOnClickListener(clickListener);
        }
    }

    public boolean isAgreementChecked() {
        // A layout without the tick view counts as agreed, so screens with no agreement box are
        // never held back by this check.
        return agreementImage == null || agreementImage.isSelected();
    }

    /** the first-run privacy dialog; agreeing remembers it (logging in needs it) */
    public void showPrivacyPolicyDialog() {
        Activity activity = getCurrentActivity();
        // The dialog needs an activity; if neither source has one, nothing is shown.
        if (activity == null) return;
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
        dialog.setListener(new PrivacyPolicyDialog.PrivacyPolicyListener() {
            @Override
            public void onConfirm() {
                // Only confirming sets the flag; cancelling leaves it as it was.
                RuntimeData.getInstance().setShownPrivacyPolicyDialog(true);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    public void startPhoneLogin() {
        // This takes the same path as a click on the phone-login button.
        onLoginClick(LOGIN_PHONE);
    }

    public Activity getCurrentActivity() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // When RuntimeData has no current activity, this falls back to the widget's own
        // getActivity.
        return activity != null ? activity : getActivity();
    }

    public abstract void onLoginClick(int loginType);

    public abstract void loginByWeixin();

    public abstract void loginByOtherPhone();

    public abstract void showThirdLoginDialog();

    public abstract void initAliLogin();

    public abstract void startWeixinLogin();

    public abstract void showUserInfo(User user);
}
