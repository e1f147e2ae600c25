/*
 * Privacy settings screen built on PrivacySettingBaseActivityCMM. It sets the title and a back
 * icon that finishes the activity, then loads its layout. It returns the PrivacySettingWidgetCMM
 * found in that layout, started with this activity, as the screen's widget.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.m.privacysetting.PrivacySettingBaseActivityCMM;
import c.m.m.privacysetting.PrivacySettingWidgetCMM;

import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 隐私设置界面
 */
public class PrivacySettingActivityCMM extends PrivacySettingBaseActivityCMM {

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.privacy_setting);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // setContentView runs before super.onCreateContent, so the base class and onCreateWidget
        // can find views such as R.id.widget in this layout.
        setContentView(R.layout.activity_privacy_setting_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget(){
        PrivacySettingWidgetCMM privacySettingWidgetCMM = (PrivacySettingWidgetCMM) findViewById(R.id.widget);
        privacySettingWidgetCMM.start(this);
        return privacySettingWidgetCMM;
    }
}
