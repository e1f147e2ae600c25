package server;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the stand-in: its path and its fields (query string and form body together, as
 * HTTPCaller sends them with the common fields such as sid).
 */
public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    /**
     * The raw body (an uploaded file); form bodies are also parsed into params.
     */
    public final byte[] body;

    public Req(String method, URI uri, String contentType, byte[] body) {
        this.method = method;
        this.path = uri.getPath();
        this.body = body;
        parse(uri.getRawQuery());
        if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
            parse(new String(body, java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    private void parse(String fields) {
        if (fields == null || fields.isEmpty()) {
            return;
        }
        for (String pair : fields.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(name, value);
            }
        }
    }

    public String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public boolean has(String name) {
        return params.containsKey(name) && !params.get(name).isEmpty();
    }

    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int page() {
        return Math.max(1, getInt("page", 1));
    }
}
