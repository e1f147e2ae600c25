/*
 * Displays the current user's dynamics through the CMMMineDynamicWidgetAuth variant, with the same
 * title and finishing back arrow as MineDynamicActivityCMM. Only the layout, the widget class and
 * the className value differ.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.au.minedynamic.CMMMineDynamicWidgetAuth;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

public class MineDynamicActivityCMMAu extends BaseActivity {

    public CMMMineDynamicWidgetAuth dynamicAuthWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_dynamic_cmm_au);
        super.onCreateContent(savedInstanceState);

    }

    @Override
    public CoreWidget onCreateWidget() {
        dynamicAuthWidget = (CMMMineDynamicWidgetAuth) findViewById(R.id.widget);
        dynamicAuthWidget.start(this);
        return dynamicAuthWidget;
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

        // Set before super.onAfterCreate, like MineDynamicActivityCMM, but with its own name, so
        // the base step can tell the two screens apart.
        className = "MineDynamicActivityCMMAu";
        super.onAfterCreate(savedInstanceState);
    }
}
