/*
 * Hosts the widget that edits a family's join conditions and guards leaving it. Both the back icon
 * and the back key go through requestExit, which asks the widget whether anything changed. If
 * something changed, a confirm dialog appears and its confirm listener finishes the activity; if
 * nothing changed, the activity finishes at once. requestExit dereferences the widget, so
 * onCreateWidget must have set it before requestExit runs.
 */
package c.m.m.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.dialog.CustomConfirmDialog;
import com.app.widget.CoreWidget;
import com.c.m.m.familyjoincondition.FamilyJoinConditionWidget;
import com.bravatro.assemble.R;

import listener.ConfirmListener;
import listener.NormalClickListener;

public class FamilyJoinConditionActivityCMM extends BaseActivity {

    public FamilyJoinConditionWidget widget;

    /**
     * Shared by every dialog that requestExit builds; it ignores its dialog argument and finishes
     * the activity, leaving the changes unsaved.
     */
    public ConfirmListener confirmListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cmm_family_join_condition);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        className = "FamilyJoinConditionActivity";
        super.onAfterCreate(savedInstanceState);
        setTitle("更改家族条件");
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                requestExit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour entirely, so the key never closes the page without
        // the change check.
        requestExit();
    }

    public final void requestExit() {
        if (widget.hasChanges()) {
            CustomConfirmDialog dialog = new CustomConfirmDialog(getActivity(), "退出更改家族加入条件", "确认放弃对家族加入条件的修改吗？");
            dialog.setCancelTextRes(R.string.cancel);
            dialog.setConfirmText(getString(R.string.confirm));
            dialog.setConfirmListener(confirmListener);
            dialog.show();
        } else {
            finish();
        }
    }
}
