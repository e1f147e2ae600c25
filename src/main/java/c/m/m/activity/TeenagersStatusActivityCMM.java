/*
 * Teen-mode status screen. It sets a title and back icon, loads its layout and returns the started
 * TeenagersStatusBaseWidgetCMM as the screen's widget. The hardware back key is turned into a
 * click on the top-left view, so both exits run backClickListener. That listener clears a stored
 * teen-mode password if one exists, then finishes.
 */
package c.m.m.activity;

import app.api.ApiFactory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import c.m.m.module.teenagers.status.TeenagersStatusBaseActivityCMM;
import c.m.m.module.teenagers.status.TeenagersStatusBaseWidgetCMM;

import com.app.util.SPManager;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

/**
 * 青少年模式状态页面
 */
public class TeenagersStatusActivityCMM extends TeenagersStatusBaseActivityCMM {

    public TeenagersStatusBaseWidgetCMM statusWidget;

    @Override
    public void addViewAction() {
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
        setTitle(R.string.teenagers_status_title);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teenagers_status_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        statusWidget = (TeenagersStatusBaseWidgetCMM) findViewById(R.id.widget_teenagers_status);
        statusWidget.start(this);
        return statusWidget;
    }

    @Override
    public boolean onKeyDownWidget(int paramInt, KeyEvent paramKeyEvent) {
        // Returning true consumes the key, so back is handled only through the click path. Other
        // keys go to the base class.
        if (KeyEvent.KEYCODE_BACK == paramInt) {
            findViewById(R.id.view_top_left).performClick();
            return true;
        }
        return super.onKeyDownWidget(paramInt, paramKeyEvent);
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.view_top_left) {
                // The preference key is the current user's id followed by "teenages_pwd_key"; for
                // id 1001 it is "1001teenages_pwd_key". clearPassword() is called only when a
                // non-empty value is stored under that key. finish() runs in either case.
                String oldPassword =  ApiFactory.getAccountApi().getCurrentUser().getId() + "teenages_pwd_key";
                String old = SPManager.getInstance().getString(oldPassword);
                if (!TextUtils.isEmpty(old)) {
                    ApiFactory.getConfigStore().clearPassword();
                }
                finish();
            }
        }
    };

}
