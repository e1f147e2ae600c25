/*
 * Hosts the permission-setting widget declared in its layout: onCreateContent sets that layout
 * before the base step, onCreateWidget finds R.id.widget, starts it with this activity and returns
 * it to BaseActivity, and onAfterCreate sets the title and a back arrow that only finishes the
 * page.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import oto.ndqt.hzlqbq.PermissionSettingWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 权限设置页面
 */
public class PermissionSettingActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_permission_setting_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // A wrong view type under R.id.widget makes this cast throw; a missing view fails at
        // start.
        PermissionSettingWidget widget = (PermissionSettingWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.permission_setting);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
