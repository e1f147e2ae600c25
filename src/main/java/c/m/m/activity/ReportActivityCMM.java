/*
 * Report screen. It sets className before the base onAfterCreate runs, then adds a title and a
 * back icon that finishes the activity. It loads its layout and returns the ReportWidgetCMM found
 * there, started with this activity, as the screen's widget.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.dordabex.report.ReportWidgetCMM;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 举报
 */
public class ReportActivityCMM extends BaseActivity {
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        className= "ReportActivity";
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.report);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget(){
        // The view with id widget must be a ReportWidgetCMM or this cast throws.
        ReportWidgetCMM reportWidgetCMM = (ReportWidgetCMM)findViewById(R.id.widget);
        reportWidgetCMM.start(this);
        return reportWidgetCMM;
    }
}
