package common;

import android.content.Context;
import android.widget.Toast;

import com.app.activity.CoreApplication;

/**
 * The application context for code that has none at hand, and short toasts shown through it.
 */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context getContext() {
        return CoreApplication.getApplication();
    }

    public static void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showNotice(String message) {
        showToast(message);
    }
}
