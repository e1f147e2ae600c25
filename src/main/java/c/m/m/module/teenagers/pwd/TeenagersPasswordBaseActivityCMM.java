package c.m.m.module.teenagers.pwd;

import android.os.Bundle;

import c.m.m.module.teenagers.TeenagersPassword;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

/**
 * Base of the teenager-mode password page: the subclass sets the layout and creates its widget;
 * the title says what the password does (opens the mode, or closes it when one is stored).
 */
public class TeenagersPasswordBaseActivityCMM extends BaseActivity {

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(TeenagersPassword.isOpen() ? R.string.teenagers_close : R.string.teenagers_open);
    }
}
