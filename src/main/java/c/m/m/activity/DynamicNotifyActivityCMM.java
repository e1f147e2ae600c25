/*
 * Hosts the dynamic-notification widget declared in its layout: onCreateContent sets that layout,
 * onCreateWidget finds the widget by R.id.widget, starts it with this activity and hands it to
 * BaseActivity, and onAfterCreate sets the title and a back arrow that finishes the page.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.dynamicnotify.CMMDynamicNotifyWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 动态消息页面
 */
public class DynamicNotifyActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base step so that later lookups find this page's views.
        setContentView(R.layout.activity_dynamic_notify_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // A wrong view type under R.id.widget makes the cast throw; a missing one fails at start.
        CMMDynamicNotifyWidget widget = (CMMDynamicNotifyWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.dynamic_notify);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
