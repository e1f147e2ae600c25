package c.m.m.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.UserOptionP;
import com.bravatro.assemble.R;

import app.api.ApiProvider;
import listener.NormalClickListener;

/**
 * 编辑职业: no widget of this page is in the tree, so the host is the plainest view of the
 * occupation groups in the user options that edit info hands over ("edituser_occupation_tmp"):
 * each group's title and its jobs; tapping a job hands it back (request 19).
 */
public class OccupationActivityCMM extends BaseActivity {

    public LinearLayout occupationsLayout;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_occupation_cmm);
        super.onCreateContent(savedInstanceState);
        occupationsLayout = findViewById(R.id.ll_occupations);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.occupation);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
        UserOptionP option = ApiProvider.getPrimaryApi().getTempData("edituser_occupation_tmp", true);
        if (option == null || option.getOccupations() == null) {
            return;
        }
        for (UserOptionP.MainJob group : option.getOccupations()) {
            TextView title = addRow(group.getJob_title());
            title.setTextColor(0xff999999);
            if (group.getJobs() == null) {
                continue;
            }
            for (final String job : group.getJobs()) {
                addRow(job).setOnClickListener(new NormalClickListener() {
                    @Override
                    public void onNormalClick(View v) {
                        setResult(job);
                    }
                });
            }
        }
    }

    public TextView addRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextColor(0xff333333);
        row.setPadding(32, 24, 32, 24);
        occupationsLayout.addView(row);
        return row;
    }
}
