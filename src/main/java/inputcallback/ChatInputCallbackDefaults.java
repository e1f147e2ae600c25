package inputcallback;

import android.view.View;

import com.app.model.protocol.bean.QuickReply;
import com.braletia.chatinput.ChatInput2;

/**
 * Default bodies of {@link ChatInput2.ChatInputCallback} hooks (the interface's own defaults are
 * empty), for implementers that override a hook and want to fall back to the plain behaviour.
 */
public final class ChatInputCallbackDefaults {

    private ChatInputCallbackDefaults() {
    }

    /** A view of the input bar was tapped: nothing beyond the bar's own handling. */
    public static void onViewClick(ChatInput2.ChatInputCallback callback, View view) {
    }

    /**
     * A quick reply was chosen: nothing extra (ChatInput2 already hands it to onSendQuickReply
     * before onQuickReply, so sending here would send it twice).
     */
    public static void onQuickReply(ChatInput2.ChatInputCallback callback, QuickReply reply) {
    }

    /** The input bar expanded: nothing to do by default. */
    public static void onInputExpand(ChatInput2.ChatInputCallback callback) {
    }

    /** The input bar collapsed: nothing to do by default. */
    public static void onInputCollapse(ChatInput2.ChatInputCallback callback) {
    }

    /** The input text was cleared: nothing to do by default. */
    public static void onInputClear(ChatInput2.ChatInputCallback callback) {
    }
}
