/*
 * Shows a ThrowBallDialog over a bare activity and expects a click on its close view to dismiss
 * it.
 */
package com.app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.app.base.R;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.ThrowBallDialogInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The throw-ball popup the router shows closes on its close button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ThrowBallDialogTest {

    @Test
    public void closeButtonDismisses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RuntimeData.getInstance().init(activity.getApplication(), new AppConfig());
        // An empty ThrowBallDialogInfo is enough to build and show the dialog.
        ThrowBallDialog dialog = new ThrowBallDialog(activity, new ThrowBallDialogInfo());
        dialog.show();
        assertTrue(dialog.isShowing());

        // The close view's click handler runs at once, so the dialog is already dismissed on the
        // next line.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
