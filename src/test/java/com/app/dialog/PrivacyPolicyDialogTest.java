/*
 * Shows PrivacyPolicyDialog over a bare activity, checks its title and its text naming both
 * agreements, then clicks confirm and expects the listener's onConfirm to have run and the dialog
 * to be closed.
 */
package com.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.base.R;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The first-launch privacy dialog shows the welcome and the two agreements, and agreeing closes
 * it and tells the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrivacyPolicyDialogTest {

    @Test
    public void showsPolicyAndReportsAgreement() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // RuntimeData is initialised with a default AppConfig before the dialog is built.
        RuntimeData.getInstance().init(activity.getApplication(), new AppConfig());
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards.
        final boolean[] agreed = {false};
        dialog.setListener(new PrivacyPolicyDialog.PrivacyPolicyListener() {
            @Override
            public void onConfirm() {
                agreed[0] = true;
            }

            // Cancel is not exercised here.
            @Override
            public void onCancel() {
            }
        });
        dialog.show();

        TextView title = dialog.findViewById(R.id.tv_simple_user_policy);
        // The title is 欢迎使用 followed by the app_name string resource.
        assertEquals("欢迎使用" + activity.getString(R.string.app_name), title.getText().toString());
        String content = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content.contains("《用户协议》") && content.contains("《隐私政策》"));

        // performClick runs the click handler at once, so the flag and the dismissal can be
        // checked on the next lines.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(agreed[0]);
        assertFalse(dialog.isShowing());
    }
}
