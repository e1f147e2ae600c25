/*
 * Exposes a static entry point that receives a chat input callback.
 */
package app.chatinput;

import com.braletia.chatinputau.ChatInput;

public final class ChatInputHelper {
	public static void handleInput(ChatInput.ChatInputCallback callback) {
	}
}
