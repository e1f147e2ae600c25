/*
 * Supplies MessageBatcher's per-type conversion, acknowledgement key, storage and cache-key
 * removal.
 */
package app.websocket;

import java.util.List;

public interface BatchHandler {
    Object transform(Object object);

    String keyOf(Object object);

    void store(String tag, Object object);

    void removeKeys(List<String> keys);
}
