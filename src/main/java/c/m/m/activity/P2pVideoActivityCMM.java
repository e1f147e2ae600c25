/*
 * Hosts the video-matching widget declared in its layout: onCreateContent sets that layout before
 * the base step, onCreateWidget finds R.id.widget, starts it with this activity and returns it to
 * BaseActivity, and onAfterCreate sets the title and a back arrow that finishes the page.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.p2pvideo.CMMP2pVideoWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 视频速配页面
 */
public class P2pVideoActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_p2p_video_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // A wrong view type under R.id.widget makes this cast throw; a missing view fails at
        // start.
        CMMP2pVideoWidget widget = (CMMP2pVideoWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.p2p_video);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
