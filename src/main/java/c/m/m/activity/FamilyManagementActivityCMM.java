/*
 * Hosts the family-management widget declared in its layout: onCreateContent sets that layout
 * before the base step, onCreateWidget finds R.id.widget, starts it with this activity and returns
 * it to BaseActivity, and onAfterCreate sets the title and a back arrow that only finishes the
 * page.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;
import com.module.managementfamily.FamilyManagementWidget;

import listener.NormalClickListener;

/**
 * 家族管理页面
 */
public class FamilyManagementActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_management_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // A wrong view type under R.id.widget makes this cast throw; a missing view fails at
        // start.
        FamilyManagementWidget widget = (FamilyManagementWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.family_management);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
