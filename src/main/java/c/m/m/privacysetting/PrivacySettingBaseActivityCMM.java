package c.m.m.privacysetting;

import com.app.activity.BaseActivity;

/**
 * Base of the privacy setting page: the subclass sets the layout and creates its widget.
 */
public class PrivacySettingBaseActivityCMM extends BaseActivity {
}
