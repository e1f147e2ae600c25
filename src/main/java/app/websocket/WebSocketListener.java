/*
 * Receives decoded text messages, status codes and log lines from WebSocketClient2.
 */
package app.websocket;

public interface WebSocketListener {
	void onMessage(String message);
	void onStatus(int status);

	void onLog(String message);
}
