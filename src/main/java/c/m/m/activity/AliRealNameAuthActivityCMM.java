/*
 * Hosts the real-name check page: its layout carries the AliRealNameWidgetPelteLor with id widget,
 * which is started with this activity and returned, and the title bar shows the page name with a
 * back arrow that finishes it.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import k.i.w.i.m.aliverify.AliRealNameWidgetPelteLor;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 实名认证页面
 */
public class AliRealNameAuthActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ali_real_name_auth_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast needs the view with id widget in this layout to be of this widget type, or the
        // page fails here.
        AliRealNameWidgetPelteLor widget = (AliRealNameWidgetPelteLor) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.real_name_authentication);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
