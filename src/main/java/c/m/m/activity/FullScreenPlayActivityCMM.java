/*
 * Hosts the full-screen playback widget under a dark-mode status bar. The page sets no title or
 * back icon, leaving all controls to the widget, which is kept in a public field.
 */
package c.m.m.activity;

import android.os.Bundle;

import c.m.fullscreenplay.CMMFullScreenPlayWidget;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

/**
 * 全屏播放
 */
public class FullScreenPlayActivityCMM extends BaseActivity {

    public CMMFullScreenPlayWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_play_cmm);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // Unlike the other pages here, this widget is found by the id video_play_widget, so the
        // layout must define that id.
        widget = findViewById(R.id.video_play_widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        className = "FullScreenPlayActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
