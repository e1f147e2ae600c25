package c.m.m.module.teenagers;

import c.m.m.activity.TeenagersPasswordActivityCMM;

import com.app.activity.BaseActivity;

/**
 * Base of the teenager-mode lock screen: leaving it goes through the password page.
 */
public class TeenagersBaseActivityCMM extends BaseActivity {

    /**
     * Leaves teenager mode: the password page checks the password and turns the mode off.
     */
    public void logout() {
        goTo(TeenagersPasswordActivityCMM.class);
        finish();
    }
}
