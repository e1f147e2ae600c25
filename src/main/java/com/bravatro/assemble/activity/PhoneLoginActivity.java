package com.bravatro.assemble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.User;
import config.AppRouter;
import com.bravatro.assemble.R;

import app.api.ApiFactory;
import app.base.BaseController;
import app.websocket.EventBus2;
import listener.NormalClickListener;
import login2.OneKeyLoginPresenter;
import login2.OneKeyLoginView;

/**
 * Phone login: the mobile number and the SMS code the server sends to it. A number the server
 * doesn't know yet (its code checked) is registered; then the login hands the user on as the login
 * page does (the main screen, or completing the profile).
 */
public class PhoneLoginActivity extends BaseActivity implements OneKeyLoginView {
    public OneKeyLoginPresenter presenter;
    public EditText phoneInput;
    public EditText codeInput;

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            String mobile = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                showToast(R.string.phone_number_not_null);
            } else if (v.getId() == R.id.tv_send_verifycode) {
                sendCode(mobile);
            } else if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                showToast(R.string.verification_code_not_null);
            } else {
                login(mobile, codeInput.getText().toString().trim());
            }
        }
    };

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new OneKeyLoginPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_login);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_verifiycode);
        findViewById(R.id.tv_send_verifycode).setOnClickListener(clickListener);
        findViewById(R.id.tv_login).setOnClickListener(clickListener);
    }

    public void sendCode(String mobile) {
        ApiFactory.getAccountApi().verifySmsToken("login", mobile, "86", new RequestDataCallback<SmsToken>() {
            @Override
            public void dataCallback(SmsToken smsToken) {
                if (presenter.checkCallbackData(smsToken, true)) {
                    showToast(smsToken.isErrorNone() ? getString(R.string.send_verification_code_success) : smsToken.getError_reason());
                }
            }
        });
    }

    public void login(final String mobile, final String code) {
        showProgress();
        ApiFactory.getAccountApi().loginBySms(mobile, code, "", new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (user != null && !user.isErrorNone() && user.isIs_new_user()) {
                    ApiFactory.getAccountApi().registerByPhone(mobile, code, "", "0", presenter.loginCallback);
                } else {
                    presenter.loginCallback.dataCallback(user);
                }
            }
        });
    }

    /**
     * A login that succeeded elsewhere (a restored account) ends here too.
     */
    public void onLoginSuccess(User user) {
        presenter.handleLoginUser(user);
    }

    @Override
    public void showUserInfo(User user) {
        EventBus2.getInstance().release();
        if (TextUtils.equals("app://users/complete_profile", user.getRedirect_url())) {
            presenter.getCache().openCompleteProfile();
        } else {
            AppRouter.getInstance().openActivity(presenter.getMainActivity(),
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        finish();
    }

    @Override
    public void showBindMobile(String mobile) {
        phoneInput.setText(mobile);
    }
}
