/*
 * Edits the user's monologue in a CMMMonologueWidget. The title bar offers a back arrow and a save
 * text action, both of which act only after the widget has been assigned.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.subinfo.monologue.CMMMonologueWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

public class MonologueActivityCMM extends BaseActivity {

    public CMMMonologueWidget monologueWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_monologue_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        monologueWidget = (CMMMonologueWidget) findViewById(R.id.widget);
        monologueWidget.start(this);
        return monologueWidget;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();

        setLeftPic(R.mipmap.icon_back_black, closeClickListener);

        setTitle(R.string.title_monologue);
        // Saving is left to the widget; the null check covers a tap that comes before
        // onCreateWidget has assigned it.
        setRightText(R.string.title_edit_save, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                if (monologueWidget != null) {
                    monologueWidget.saveMonologue();
                }
            }
        });
        // The save text uses the main_button_bg_end colour at size 14.0f.
        setRightTextColor(getResources().getColor(R.color.main_button_bg_end), 14.0f);

    }

    /**
     * Finishes only once monologueWidget is set, so a back tap before widget creation is ignored.
     */
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (monologueWidget != null) {
                finish();
            }
        }
    };
}
