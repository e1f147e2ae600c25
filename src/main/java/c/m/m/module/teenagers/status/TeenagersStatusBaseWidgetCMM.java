/*
 * Shows whether teenager mode is on and offers the opposite action. Each onResume reads
 * TeenagersPassword.isOpen and sets the status text and the switch label from it, and tapping the
 * switch opens the password page. Because the state is reread on resume, coming back after the
 * password page saved or cleared the password shows the new state.
 */
package c.m.m.module.teenagers.status;

import app.base.BaseController;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.m.m.activity.TeenagersPasswordActivityCMM;
import c.m.m.module.teenagers.TeenagersPassword;

import com.app.activity.BaseWidget;
import com.bravatro.assemble.R;

/**
 * Shows whether teenager mode is on; the button opens the password page, which turns it on or off.
 */
public class TeenagersStatusBaseWidgetCMM extends BaseWidget {

    public TeenagersStatusBaseWidgetCMM(Context context) {
        super(context);
    }

    public TeenagersStatusBaseWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeenagersStatusBaseWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        // There is no presenter: all state comes from the locally stored password.
        return null;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_teenagers_status_cmm);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_teenagers_switch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.goTo(TeenagersPasswordActivityCMM.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showStatus();
    }

    public void showStatus() {
        // Open means a non-empty password is stored; the switch names the action, so it reads
        // close while open.
        boolean open = TeenagersPassword.isOpen();
        setText(R.id.tv_teenagers_status, open ? R.string.teenagers_status_open : R.string.teenagers_status_closed);
        setText(R.id.tv_teenagers_switch, open ? R.string.teenagers_close : R.string.teenagers_open);
    }
}
