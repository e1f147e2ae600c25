/*
 * Hosts the dynamic-detail widget declared in its layout: onCreateContent sets that layout,
 * onCreateWidget finds the widget by R.id.widget, starts it with this activity and returns it to
 * BaseActivity, and onAfterCreate titles the page and gives it a back arrow.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.dynamicdetail.CMMDynamicDetailWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 动态详情页面
 */
public class DynamicDetailActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base step so that later findViewById calls, such as the one
        // in onCreateWidget, find this page's views.
        setContentView(R.layout.activity_dynamic_detail_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // A view of another type under R.id.widget makes this cast throw; a missing one leaves
        // null and start then throws.
        CMMDynamicDetailWidget widget = (CMMDynamicDetailWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.dynamic_detail);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
