/*
 * Hosts the family-members widget from its layout: the layout is set before the base step, and
 * onCreateWidget finds R.id.widget, starts it with this activity and returns it; no title or back
 * action is set here.
 */
package c.m.m.activity;

import android.os.Bundle;

import bzq.vnui.pccnth.members.FamilyMembersWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

/**
 * 家族成员页面
 */
public class FamilyMembersActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_members_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast throws if R.id.widget is another view type.
        FamilyMembersWidget widget = (FamilyMembersWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
