/*
 * User detail screen. It loads its layout, turns statistics off and makes the status bar
 * transparent. It then starts the UserDetailWidget found at widget_userdetail and returns it as
 * the screen's widget.
 */
package c.m.m.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import peltelor.userdetail.UserDetailWidget;

/**
 * 用户详情
 */
public class UserDetailActivityCMM extends BaseActivity {

    public UserDetailWidget detailWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_detail_cmm);
        super.onCreateContent(savedInstanceState);
        setNeedStatistical(false);

        StatusBarHelper.setStatusBarColor(UserDetailActivityCMM.this, android.R.color.transparent);

    }

    @Override
    public CoreWidget onCreateWidget() {
        // The view with id widget_userdetail must be a UserDetailWidget or this cast throws.
        detailWidget = (UserDetailWidget) findViewById(R.id.widget_userdetail);
        detailWidget.start(this);
        return detailWidget;
    }
}
