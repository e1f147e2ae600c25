/*
 * Static operations on a ChatInput2.ChatInputCallback, some also taking an emoticon image, a quick
 * reply, a panel view or text. Every method body is empty, so each call returns without touching
 * the callback or its arguments. The class is final and holds no state.
 */
package chat2;

import android.view.View;

import com.braletia.chatinput.ChatInput2;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;

public final class ChatInputActions {
    public static void addEmoticon(ChatInput2.ChatInputCallback callback, EmoticonImage image) {
    }

    public static void addQuickReply(ChatInput2.ChatInputCallback callback, QuickReply reply) {
    }

    public static void attachPanelView(ChatInput2.ChatInputCallback callback, View view) {
    }

    public static void clearInput(ChatInput2.ChatInputCallback callback) {
    }

    public static void detachPanelView(ChatInput2.ChatInputCallback callback, View view) {
    }

    public static void hideEmoticonPanel(ChatInput2.ChatInputCallback callback) {
    }

    public static void hideKeyboard(ChatInput2.ChatInputCallback callback) {
    }

    public static void insertText(ChatInput2.ChatInputCallback callback, CharSequence sequence) {
    }

    public static void showEmoticonPanel(ChatInput2.ChatInputCallback callback) {
    }

    public static void showKeyboard(ChatInput2.ChatInputCallback callback) {
    }

    public static void showQuickReplyPanel(ChatInput2.ChatInputCallback callback) {
    }

    public static void toggleInputMode(ChatInput2.ChatInputCallback callback) {
    }
}
