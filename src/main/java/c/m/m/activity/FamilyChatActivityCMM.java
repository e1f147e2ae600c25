/*
 * Hosts the family chat widget on a page with a transparent status bar in dark mode. The widget is
 * kept in a field so that a back press can be handed to its exitPage. The base keyboard-hiding
 * check is overridden to always answer false.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.family.chat2.FamilyChatWidget;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

public class FamilyChatActivityCMM extends BaseActivity {

    public FamilyChatWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_chat_cmm);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent, true);
        StatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    /**
     * Returns false for every view and touch event, replacing the base decision with a constant.
     */
    @Override
    public boolean hideKeyboard(View view, MotionEvent ev) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When the widget exists, leaving is left to exitPage and super is not called, so the
        // activity closes only if the widget closes it.
        if (widget != null) {
            widget.exitPage();
        } else {
            super.onBackPressed();
        }
    }
}
