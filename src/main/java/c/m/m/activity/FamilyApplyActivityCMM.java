/*
 * Shows the family application review page. onCreateWidget finds and starts the widget, then wires
 * three text buttons outside it to the widget's presenter: one toggles the selection of all
 * entries and two submit a status for the chosen ones. onAfterCreate sets className before the
 * base call, then the review title and a back icon that just finishes the activity.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import feature.family.widgets.apply.FamilyApplyWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

public class FamilyApplyActivityCMM extends BaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_apply_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // Captured by the anonymous click listeners below, which all reach the widget's presenter
        // field directly.
        final FamilyApplyWidget widget = findViewById(R.id.widget);
        widget.start(this);
        // 全选 / 拒绝 / 同意 act on the ticked applications (status 1 agrees, 2 refuses).
        findViewById(R.id.tv_select_all).setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                widget.presenter.toggleSelectAll();
            }
        });
        findViewById(R.id.tv_refuse).setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                widget.presenter.submitAuthStatus("2");
            }
        });
        findViewById(R.id.tv_agree).setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                widget.presenter.submitAuthStatus("1");
            }
        });
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Assigned before super.onAfterCreate, so the field already holds this name while the base
        // method runs.
        className = "FamilyApplyActivity";
        super.onAfterCreate(savedInstanceState);
        setTitle("审核");
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
