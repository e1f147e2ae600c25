package c.m.m.aboutme;

import com.app.activity.BaseActivity;

/**
 * Base of the about-me and close-friend list pages: the subclass sets the layout and creates its widget.
 */
public class AboutMeBaseActivityCMM extends BaseActivity {
}
