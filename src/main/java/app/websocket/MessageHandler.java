package app.websocket;

/**
 * Called by MessageDispatcher; the worker thread passes -1 and null.
 */
public interface MessageHandler {
    /**
     *
     * @param what the id the handler receives, -1 by default
     * @param obj some class that implements a message handler
     */
    void handle(int what, Object obj);
}
