package c.m.m.module.teenagers.pwd;

import com.app.activity.BaseActivity;

/**
 * Base of the teenager-mode password page: the subclass sets the layout and creates its widget.
 */
public class TeenagersPasswordBaseActivityCMM extends BaseActivity {
}
