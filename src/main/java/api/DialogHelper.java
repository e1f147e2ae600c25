package api;

import android.app.Activity;

import app.api.ApiFactory;

import com.app.dialog.MessageDialog;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import prompt.ToastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide confirmation dialogs shown over the current page. showHiddenGuardDialog asks whether
 * to hide the user's guard list from others; on yes it saves hidden_my_guard = 1 (the same
 * setting as the privacy page's switch), and the answering user replaces the cached one.
 */
public class DialogHelper {

    private static DialogHelper instance;

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void showHiddenGuardDialog() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MessageDialog dialog = new MessageDialog(activity, "隐藏我的守护", "隐藏后，其他人将看不到你守护的人", "隐藏", "取消", "hidden_my_guard",
                new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onConfirm(String payload, String content) {
                        hideMyGuard();
                    }
                });
        dialog.show();
    }

    public void hideMyGuard() {
        Map<String, String> params = new HashMap<>();
        params.put("hidden_my_guard", "1");
        ApiFactory.getAccountApi().updateUserPrefs(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (user != null && !user.isSuccess()) {
                    ToastManager.getInstance().show(RuntimeData.getInstance().getContext(), user.getError_reason());
                }
            }
        });
    }
}
