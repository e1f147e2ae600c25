/*
 * Hosts the voice-signature page: the CMMAudioTagWidget from the layout is found, started with
 * this activity and returned to the base class, and the title bar gets the page title and a back
 * arrow that closes it.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.subinfo.audiotag.CMMAudioTagWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 语音签名页面
 */
public class AudioTagActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // This must come first, because onCreateWidget finds the widget through this layout.
        setContentView(R.layout.activity_audio_tag_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        CMMAudioTagWidget widget = (CMMAudioTagWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.audio_tag);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
