package config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.model.RuntimeData;

/**
 * Opens a screen from wherever the app is: the current activity, or the application with a new
 * task when no activity is up.
 */
public class AppRouter {

    private static final AppRouter INSTANCE = new AppRouter();

    public static AppRouter getInstance() {
        return INSTANCE;
    }

    public void openActivity(Class<? extends Activity> activityClass, int flags) {
        if (activityClass == null) {
            return;
        }
        Context context = RuntimeData.getInstance().getCurrentActivity();
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
