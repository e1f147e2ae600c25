/*
 * Hosts the 谁看过我 page: the layout supplies a WatcherTabWidgetCMM under R.id.widget, which
 * onCreateWidget finds, starts with this activity and returns as the page's widget. After creation
 * the title bar gets the watcher title and a back arrow that finishes the activity.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.m.watchertab.WatcherTabWidgetCMM;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 谁看过我页面
 */
public class WatcherTabActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // This layout must be set before findViewById in onCreateWidget can find R.id.widget.
        setContentView(R.layout.activity_watcher_tab_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // A layout whose R.id.widget is not a WatcherTabWidgetCMM fails this cast with a
        // ClassCastException.
        WatcherTabWidgetCMM widget = (WatcherTabWidgetCMM) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.watcher);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
