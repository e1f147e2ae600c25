package c.m.m.feesetting;

import com.app.activity.BaseActivity;

/**
 * Base of the fee setting page: the subclass sets the layout and creates its widget.
 */
public class FeeSettingBaseActivityCMM extends BaseActivity {
}
