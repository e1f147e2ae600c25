/*
 * User-posts screen that reuses UserDetailWidget. className is set before the base onAfterCreate
 * runs, and the screen's own layout is loaded. The widget with id widget is started with this
 * activity and returned as the screen's widget.
 */
package c.m.m.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import peltelor.userdetail.UserDetailWidget;

/**
 * 用户动态界面
 */
public class UserDynamicActivityCMM extends BaseActivity {
    public UserDetailWidget detailWidget;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        className = "UserDynamicActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Unlike the user detail screens, this class does not change statistics or the status bar.
        setContentView(R.layout.activity_user_dynamic_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        detailWidget = (UserDetailWidget) findViewById(R.id.widget);
        detailWidget.start(this);
        return detailWidget;
    }
}
