package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.app.model.RuntimeData;

/**
 * Copies a chat message's text to the clipboard from the message menu.
 */
public class NameplateLoader {
    public static void copyToClipboard(String text) {
        Context context = RuntimeData.getInstance().getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
