/*
 * Hosts the general settings widget. The layout is set, then the widget is found and started.
 * After the base onAfterCreate, the page gets its title and a back icon that finishes it.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.m.general.GeneralSettingWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 通用设置界面
 */
public class GeneralSettingActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // Kept only as a local variable, so this activity holds no reference to the widget after
        // returning it.
        GeneralSettingWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle("通用设置");
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
