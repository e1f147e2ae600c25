/*
 * Builds the log-out dialog on the main executor, where ChatNavigator.showLogOutDialog posts it.
 * When an activity is current, it stores a new LogOutConfirmDialog in the navigator's
 * logOutConfirmDialog field so restoreAccount can dismiss it later, attaches a
 * LogOutDialogListener that carries this task, and shows it.
 */
package app.chat;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.dialog.LogOutConfirmDialog;

public class LogOutDialogTask implements Runnable {
    public final ChatNavigator navigator;
    public final User user;

    public LogOutDialogTask(ChatNavigator navigator, User user) {
        this.navigator = navigator;
        this.user = user;
    }

    @Override
    public void run() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) return;
        navigator.logOutConfirmDialog = new LogOutConfirmDialog(activity, user);
        navigator.logOutConfirmDialog.setCallback(new LogOutDialogListener(this, activity));
        navigator.logOutConfirmDialog.show();
    }
}
