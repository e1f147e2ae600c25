/*
 * Hosts the post-a-dynamic page: the CMMCreateDynamicWidget from the layout is kept in a field
 * because both title-bar buttons call into it, the back arrow asking it through onBackRequested
 * and the right-hand publish text calling submitDynamic.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.createdynamic.CMMCreateDynamicWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 发布动态页面
 */
public class CreateDynamicActivityCMM extends BaseActivity {

    public CMMCreateDynamicWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_dynamic_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = (CMMCreateDynamicWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.create_dynamic);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // Back does not finish the page directly; whether and how it closes is left to the
                // widget.
                widget.onBackRequested();
            }
        });
        setRightText("发布", new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                widget.submitDynamic();
            }
        });
    }
}
