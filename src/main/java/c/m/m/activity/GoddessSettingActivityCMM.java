/*
 * Hosts the goddess setting widget in three steps: set the layout, find and start the widget, then
 * set the title and a back icon that finishes the page.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.setting.CMMGoddessSettingWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

public class GoddessSettingActivityCMM extends BaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goddess_setting_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // Found by R.id.widget, which only resolves after setContentView has run in
        // onCreateContent.
        CMMGoddessSettingWidget w = findViewById(R.id.widget);
        w.start(this);
        return w;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.goddess_setting);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
