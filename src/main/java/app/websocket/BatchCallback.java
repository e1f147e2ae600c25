/*
 * Listener that MessageBatcher calls with each deduplicated batch and its tag.
 */
package app.websocket;

import java.util.List;

public interface BatchCallback {
    void onStatus(int status);

    void onBatch(String tag, List response);
}
