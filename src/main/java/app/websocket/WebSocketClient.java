/*
 * Socket connection contract driven by WebSocketManager: listener setup, connecting, sending text,
 * state queries and stopping.
 */
package app.websocket;

public interface WebSocketClient {
    void setListener(WebSocketListener listener);

    void send(String msg);

    boolean connect();

    boolean isConnected();

    boolean isRunning();

    boolean connectTo(String url);

    void onNetworkChanged();

    void stop();
}
