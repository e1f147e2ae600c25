package cm.t.m.perfectinformation;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import c.m.editinfo.CMMEditInfoWidget;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;
import com.bravatro.kiwi.dialog.PerfectExitDialog;

import config.AppRouter;
import listener.NormalClickListener;

/**
 * 完善资料页面 (audit mode): the own profile in the edit-info widget; leaving asks first through
 * PerfectExitDialog, then the widget's own exit (save prompt) runs.
 */
public class AuPerfectinfomationBaseActivity extends BaseActivity {

    public CMMEditInfoWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editinfo_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.title_perfect_information);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                confirmExit();
            }
        });
        setRightText(R.string.title_edit_save, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                if (widget != null) {
                    widget.submitInfo();
                }
            }
        });
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    public void confirmExit() {
        PerfectExitDialog dialog = new PerfectExitDialog(this);
        dialog.exitListener = new PerfectExitDialog.ExitListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void onConfirm() {
                if (widget != null) {
                    widget.confirmExit();
                } else {
                    finish();
                }
            }
        };
        dialog.show();
    }

    /**
     * Opened by the login hand-off in place of the main screen: leaving it (saved, or left as it
     * is) goes on to the main screen, as the hand-off does without the complete-profile redirect.
     */
    @Override
    public void finish() {
        if (!isFinishing()) {
            AppRouter.getInstance().openActivity(RuntimeData.getInstance().getAppConfig().mainActivity,
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
