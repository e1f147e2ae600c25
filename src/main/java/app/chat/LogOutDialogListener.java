/*
 * Handles the two outcomes of the LogOutConfirmDialog that LogOutDialogTask opens: cancel moves on
 * to ChatNavigator.showLogOutConfirm for account deletion, and confirm asks restoreAccount to
 * recover the user.
 */
package app.chat;

import android.app.Activity;

import com.bravatro.kiwi.dialog.LogOutConfirmDialog;

public class LogOutDialogListener implements LogOutConfirmDialog.LogOutCallback {
    public final LogOutDialogTask task;
    public final Activity activity;

    public LogOutDialogListener(LogOutDialogTask task, Activity activity) {
        this.task = task;
        this.activity = activity;

    }

    @Override
    public void onCancel() {
        task.navigator.showLogOutConfirm(activity, task.user);
    }

    @Override
    public void onConfirm() {
        task.navigator.restoreAccount(task.user.getUser_id());
    }
}
