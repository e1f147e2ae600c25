/*
 * Teen-mode password screen. It loads its layout, starts the TeenagersPasswordBaseWidgetCMM found
 * at widget_teenagers_status and returns it as the screen's widget. The back icon is wired to
 * finish the activity.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.m.module.teenagers.pwd.TeenagersPasswordBaseActivityCMM;
import c.m.m.module.teenagers.pwd.TeenagersPasswordBaseWidgetCMM;

import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

/**
 * 青少年模式密码界面
 */
public class TeenagersPasswordActivityCMM extends TeenagersPasswordBaseActivityCMM {
    public TeenagersPasswordBaseWidgetCMM statusWidget;

    @Override
    public void addViewAction() {
        // Only the icon is set here. No title is set in this class.
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teenagers_password_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        statusWidget = (TeenagersPasswordBaseWidgetCMM) findViewById(R.id.widget_teenagers_status);
        statusWidget.start(this);
        return statusWidget;
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            // The activity finishes only when the clicked view has id view_top_left. Any other
            // view passed to this listener is ignored.
            if (i == R.id.view_top_left) {
                finish();
            }
        }
    };
}
