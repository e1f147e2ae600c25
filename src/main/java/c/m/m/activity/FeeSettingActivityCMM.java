/*
 * Shows the fee setting widget on top of FeeSettingBaseActivityCMM. The layout is set first, then
 * the widget is found and started with this activity. After the superclass's onAfterCreate runs,
 * the page gets its title and a back icon that finishes it.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.m.feesetting.FeeSettingBaseActivityCMM;
import c.m.m.feesetting.FeeSettingWidgetCMM;

import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

public class FeeSettingActivityCMM extends FeeSettingBaseActivityCMM {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fee_setting_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // Found in the layout set by onCreateContent and started with this activity before being
        // returned to the caller of onCreateWidget.
        FeeSettingWidgetCMM widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.fee_setting);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
