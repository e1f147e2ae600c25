/*
 * Shows the settings screen: the MySettingWidgetCMM from the layout supplies the content, ads are
 * turned off before creation, and the back arrow finishes the activity.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.m.mysetting.MySettingWidgetCMM;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

public class MySettingActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The widget is kept only in a local variable, so no other method here can reach it after
        // it is returned.
        MySettingWidgetCMM settingWidget = (MySettingWidgetCMM) findViewById(R.id.widget);
        settingWidget.start(this);
        return settingWidget;
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);

        // Ads are disabled in onBeforeCreate, ahead of the content and widget steps.
        setShowAd(false);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        setTitle(R.string.setting);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });

    }
}
