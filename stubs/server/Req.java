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
    /**
     * The file parts of a multipart body (HttpApiManger.upload): file name → content.
     */
    public final Map<String, byte[]> files = new java.util.LinkedHashMap<>();

    public Req(String method, URI uri, String contentType, byte[] body) {
        this.method = method;
        this.path = uri.getPath();
        this.body = body;
        parse(uri.getRawQuery());
        if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
            parse(new String(body, java.nio.charset.StandardCharsets.UTF_8));
        } else if (contentType != null && contentType.contains("multipart/form-data") && contentType.contains("boundary=")) {
            parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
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

    /**
     * Splits a multipart body at its boundary: a part with a filename is a file, the others are
     * fields.
     */
    private void parseMultipart(String boundary) {
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            if (file.find()) {
                files.put(file.group(1), bytes);
            } else if (name.find()) {
                params.put(name.group(1), new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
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
