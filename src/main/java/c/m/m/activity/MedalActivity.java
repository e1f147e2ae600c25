/*
 * Hosts the medal tab widget from its layout: the layout is set before the base step, and
 * onCreateWidget finds R.id.widget, starts it with this activity and returns it; no title or back
 * action is set here.
 */
package c.m.m.activity;

import android.os.Bundle;

import medal.tab.MedalTabWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

/**
 * 勋章页面
 */
public class MedalActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_medal_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast throws if R.id.widget is another view type.
        MedalTabWidget widget = (MedalTabWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
