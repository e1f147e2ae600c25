/*
 * Shows user details with its own layout and a UserDetailWidgetCMMAuth. Statistics are turned off
 * and the status bar is made transparent. The widget at widget_userdetail is started with this
 * activity and returned as the screen's widget.
 */
package c.m.m.activity;

import android.os.Bundle;

import c.m.m.au.userdetail.UserDetailWidgetCMMAuth;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

/**
 * 用户详情
 */
public class UserDetailActivityCMMAuth extends BaseActivity {

    public UserDetailWidgetCMMAuth authDetailWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_detail_cmm_auth);
        super.onCreateContent(savedInstanceState);
        setNeedStatistical(false);

        StatusBarHelper.setStatusBarColor(UserDetailActivityCMMAuth.this, android.R.color.transparent);

    }

    @Override
    public CoreWidget onCreateWidget() {
        // Here the view with id widget_userdetail must be a UserDetailWidgetCMMAuth or this cast
        // throws.
        authDetailWidget = (UserDetailWidgetCMMAuth) findViewById(R.id.widget_userdetail);
        authDetailWidget.start(this);
        return authDetailWidget;
    }
}
