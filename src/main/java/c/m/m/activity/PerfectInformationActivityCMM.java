package c.m.m.activity;

import cm.t.m.perfectinformation.AuPerfectinfomationBaseActivity;

/**
 * 完善资料页面: the own profile in the edit-info widget, leaving through PerfectExitDialog, as
 * AuPerfectinfomationBaseActivity hosts it.
 */
public class PerfectInformationActivityCMM extends AuPerfectinfomationBaseActivity {
}
