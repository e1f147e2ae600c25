/*
 * Hosts the family blacklist widget. onCreateWidget finds the widget in the layout and starts it
 * with this activity. onAfterCreate sets className, the blacklist title and a back icon that
 * finishes the page.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.family_black.FamilyBlackWidgetCMM;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

public class FamilyBlackActivityCMM extends BaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Set before the base call so that findViewById in onCreateWidget can find R.id.widget in
        // this layout.
        setContentView(R.layout.activity_cmm_family_black);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        FamilyBlackWidgetCMM widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Set ahead of super.onAfterCreate, so the base method sees this value while it runs.
        className = "FamilyBlackActivity";
        super.onAfterCreate(savedInstanceState);
        setTitle("家族黑名单");
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
