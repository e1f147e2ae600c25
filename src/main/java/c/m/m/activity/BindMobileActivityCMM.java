/*
 * Hosts the bind-phone page: the layout supplies a BindMobileWidgetCMM that is found, started with
 * this activity and returned as the page widget, and the title bar gets its title and a back arrow
 * that finishes the page.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.m.bindmobile.BindMobileWidgetCMM;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 绑定手机号页面
 */
public class BindMobileActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_mobile_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The view with id widget must be a BindMobileWidgetCMM, or this cast fails.
        BindMobileWidgetCMM widget = (BindMobileWidgetCMM) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.bind_mobile);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
