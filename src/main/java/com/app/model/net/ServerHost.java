package com.app.model.net;

import android.text.TextUtils;

/**
 * The one setting every server address of the app comes from: the base URL of the app's server
 * (api paths, the 403 image retry, the DNS lookups). It is read once from the system property
 * {@value #PROPERTY}; without it the app talks to {@value #DEFAULT_URL} on this machine, where the
 * server stand-in (stubs/server) listens.
 */
public class ServerHost {
    public static final String PROPERTY = "app.server.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8090";

    private static String url;

    public static synchronized String get() {
        if (url == null) {
            String value = System.getProperty(PROPERTY);
            url = TextUtils.isEmpty(value) ? DEFAULT_URL : value;
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

    /**
     * Points the app at a server started after the setting was read (e.g. on an ephemeral port);
     * null goes back to the default.
     */
    public static synchronized void set(String baseUrl) {
        if (baseUrl == null) {
            System.clearProperty(PROPERTY);
        } else {
            System.setProperty(PROPERTY, baseUrl);
        }
        url = null;
    }
}
