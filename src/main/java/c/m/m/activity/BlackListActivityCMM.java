/*
 * Hosts the blacklist page: the BlackListWidgetCMM in the layout is found, started with this
 * activity and returned, and onAfterCreate sets the title and a back arrow that closes the page.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.m.blacklist.BlackListWidgetCMM;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 黑名单页面
 */
public class BlackListActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Comes before the view lookup in onCreateWidget, which only finds R.id.widget once this
        // layout is set.
        setContentView(R.layout.activity_black_list_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        BlackListWidgetCMM widget = (BlackListWidgetCMM) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.black_list);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
