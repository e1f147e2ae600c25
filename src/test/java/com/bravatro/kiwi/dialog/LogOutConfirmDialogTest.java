/*
 * Opens the log-out confirmation over a bare activity for an empty User and checks what each
 * button does through a counting callback. open sets the callback before show, so any click made
 * by the tests reaches the counters.
 */
package com.bravatro.kiwi.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The log-out confirmation: confirm hands over to the callback and closes; for a user who can't
 * cancel the account, the left button only closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LogOutConfirmDialogTest {

    /**
     * Counts calls instead of setting a flag, so a repeated call would show as 2.
     */
    static class Callback implements LogOutConfirmDialog.LogOutCallback {
        int confirmed;
        int cancelled;

        public void onConfirm() { confirmed++; }
        public void onCancel() { cancelled++; }
    }

    private LogOutConfirmDialog open(Callback callback) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new User with no fields set; the test expects such a user cannot cancel the account,
        // so the left button reads 取消.
        LogOutConfirmDialog dialog = new LogOutConfirmDialog(activity, new User());
        dialog.setCallback(callback);
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmCallsBackAndCloses() {
        Callback callback = new Callback();
        LogOutConfirmDialog dialog = open(callback);

        dialog.confirmButton.performClick();

        assertEquals(1, callback.confirmed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelWithoutAccountCancellationOnlyCloses() {
        Callback callback = new Callback();
        LogOutConfirmDialog dialog = open(callback);

        assertEquals("取消", dialog.cancelButton.getText().toString());
        dialog.cancelButton.performClick();

        // Zero: for this user the left button closes the dialog without calling onCancel.
        assertEquals(0, callback.cancelled);
        assertFalse(dialog.isShowing());
    }
}
