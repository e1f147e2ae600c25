package com.yy.leopard.bizutils;

import com.app.model.net.ServerHost;

/**
 * Addresses of the app's h5 pages, on the app's server.
 */
public class H5PageUrlUtils {
    public static String getUrl(String path) {
        return ServerHost.get() + path;
    }

    public static String buildUrl(String path) {
        String url = getUrl(path);
        return url + (url.contains("?") ? "&" : "?") + "userId=" + UserUtil.getUidString();
    }
}
