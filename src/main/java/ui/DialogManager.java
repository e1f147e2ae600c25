package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the app's custom toast: the given layout with the message in the given text view, at a
 * gravity and offset (-1 keeps the toast's own offset).
 */
public class DialogManager {

    private static DialogManager instance;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void showCustomToast(Context context, String message, int layoutRes, int textViewId, int gravity,
                                int xOffset, int yOffset) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        TextView textView = view.findViewById(textViewId);
        textView.setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset == -1 ? toast.getXOffset() : xOffset,
                yOffset == -1 ? toast.getYOffset() : yOffset);
        toast.show();
    }
}
