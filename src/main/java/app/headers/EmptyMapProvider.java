/*
 * Supplies a new, empty header map for every request URL, so no headers are added.
 */
package app.headers;

import java.util.HashMap;
import java.util.Map;

public class EmptyMapProvider implements MapProvider{

    @Override
    public Map<String, String> buildHeaders(String requestUrl) {
        return new HashMap<>();
    }
}
