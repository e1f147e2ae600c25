package com.module.livingcertif;

import com.app.activity.BaseActivity;

/**
 * Base of the real-person (living) certification screen. The screen that extends it sets its
 * layout, holding a LivingCertifWidget under R.id.widget, and hands the widget over in
 * onCreateWidget.
 */
public abstract class LivingCertifBaseActivity extends BaseActivity {
}
