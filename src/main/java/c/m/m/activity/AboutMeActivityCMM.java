/*
 * Hosts the about-me page: the AboutMeWidgetCMM in the layout is found, started with this activity
 * and returned as the page widget, while the title bar gets its title and a back arrow that closes
 * the page.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.m.aboutme.AboutMeWidgetCMM;
import c.m.m.aboutme.AboutMeBaseActivityCMM;

import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 关于我们页面
 */
public class AboutMeActivityCMM extends AboutMeBaseActivityCMM {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout goes in first, because findViewById cannot find R.id.widget in onCreateWidget
        // until it is set.
        setContentView(R.layout.activity_about_me_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        AboutMeWidgetCMM widget = (AboutMeWidgetCMM) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.about_me);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
