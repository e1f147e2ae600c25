/*
 * Hosts the live-end widget from its layout: the layout is set before the base step, and
 * onCreateWidget finds R.id.widget, starts it with this activity and returns it; no title or back
 * action is set here.
 */
package c.m.m.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;
import com.module.lantaren.close.LantaRenFinishWidget;

/**
 * 直播结束页面
 */
public class LantaRenFinishActivityCmm extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lanta_ren_finish_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast throws if R.id.widget is another view type.
        LantaRenFinishWidget widget = (LantaRenFinishWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
