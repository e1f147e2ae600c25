package prompt;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new message replaces the one on screen, cancel() takes it away.
 * A duration or background colour of -1 keeps the default.
 */
public class ToastManager {

    private static ToastManager instance;
    private Toast toast;

    public static synchronized ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    public void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        cancel();
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void show(Context context, String msg, int layoutId, int textId, int gravity, int duration, int bgColor) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Worker threads toast too (the report's upload thread); the toast is shown from the main thread.
            new Handler(Looper.getMainLooper()).post(() -> show(context, msg, layoutId, textId, gravity, duration, bgColor));
            return;
        }
        cancel();
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView textView = view.findViewById(textId);
        textView.setText(msg);
        if (bgColor != -1) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(bgColor);
            view.setBackground(background);
        }
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(duration == -1 ? Toast.LENGTH_SHORT : duration);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
