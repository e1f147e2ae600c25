package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;
import com.module.login.LoginWidget;

/**
 * The login screen (one-key, WeChat or phone login), shown when the user is offline. A login that
 * succeeds elsewhere, such as a restored account, ends here too.
 */
public class LoginActivity extends BaseActivity {
    public LoginWidget loginWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        loginWidget = (LoginWidget) findViewById(R.id.widget);
        loginWidget.start(this);
        return loginWidget;
    }

    public void onLoginSuccess(User user) {
        if (loginWidget != null) {
            loginWidget.showUserInfo(user);
        }
    }
}
