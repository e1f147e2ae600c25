package c.m.m.module.teenagers.status;

import com.app.activity.BaseActivity;

/**
 * Base of the teenager-mode status page: the subclass sets the layout and creates its widget.
 */
public class TeenagersStatusBaseActivityCMM extends BaseActivity {
}
