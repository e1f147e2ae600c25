package com.app.model;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The server base urls (scheme://host) the app may use. currentUrl is the one requests go to;
 * when a host fails, getNextUrl moves on to the next one.
 */
public class UrlManager {
    private final List<String> urls = new ArrayList<>();
    public String currentUrl = "";

    public UrlManager(String[] baseUrls) {
        if (baseUrls != null) {
            for (String url : baseUrls) {
                add(url);
            }
        }
        if (urls.size() > 0) currentUrl = urls.get(0);
    }

    private void add(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        if (!urls.contains(url)) urls.add(url);
    }

    /**
     * Domains from the client config replace the list; the current url stays if it is among them.
     */
    public synchronized void replaceDomain(List<String> domains) {
        if (domains == null || domains.isEmpty()) return;
        urls.clear();
        for (String domain : domains) {
            add(domain);
        }
        if (urls.size() > 0 && !urls.contains(currentUrl)) currentUrl = urls.get(0);
    }

    /**
     * Moves currentUrl to the url after the one whose host failed, wrapping round.
     */
    public synchronized String getNextUrl(String failedHost) {
        if (urls.isEmpty()) return currentUrl;
        int index = -1;
        for (int i = 0; i < urls.size(); i++) {
            if (TextUtils.equals(Uri.parse(urls.get(i)).getHost(), failedHost)) {
                index = i;
                break;
            }
        }
        currentUrl = urls.get((index + 1) % urls.size());
        return currentUrl;
    }

    public boolean isOurHost(String host) {
        for (String url : urls) {
            if (TextUtils.equals(Uri.parse(url).getHost(), host)) return true;
        }
        return false;
    }

    public boolean isOurUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return isOurHost(Uri.parse(url).getHost());
    }

    public int urlCount() {
        return urls.size();
    }
}
