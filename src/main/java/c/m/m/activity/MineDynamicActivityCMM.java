/*
 * Displays the current user's dynamics list through a CMMMineDynamicWidget taken from the layout.
 * The title bar shows a fixed title and a back arrow that finishes the activity.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.minedynamic.CMMMineDynamicWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

public class MineDynamicActivityCMM extends BaseActivity {

    public CMMMineDynamicWidget dynamicWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_dynamic_cmm);
        super.onCreateContent(savedInstanceState);

    }

    @Override
    public CoreWidget onCreateWidget() {
        dynamicWidget = (CMMMineDynamicWidget) findViewById(R.id.widget);
        dynamicWidget.start(this);
        return dynamicWidget;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("我的动态");
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
    }

    public NormalClickListener backClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            finish();
        }
    };

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {

        // className is assigned before super.onAfterCreate so the value is already in place when
        // the base step runs.
        className = "MineDynamicActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
