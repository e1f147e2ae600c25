/*
 * Hosts the cover-video page: the CMMCoverVideoWidget in the layout is found, started with this
 * activity and returned, and onAfterCreate titles the bar with a back arrow that closes the page.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.covervideo.CMMCoverVideoWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 封面视频页面
 */
public class CoverVideoActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Must come before onCreateWidget looks up R.id.widget, which exists only in this layout.
        setContentView(R.layout.activity_cover_video_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        CMMCoverVideoWidget widget = (CMMCoverVideoWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.cover_video);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
