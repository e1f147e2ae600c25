/*
 * Describes a web page to open (url, title, back uri, cache and title flags) and applies its
 * javascript interfaces and script to a CustomWebView.
 */
package com.app.model.form;

import com.app.webwidget.CustomWebView;

import java.util.HashMap;
import java.util.Map;

public class WebForm extends Form {
    private boolean allowSetTitle;
    public String backUri;
    private String url;
    private boolean checkBack;
    private String title;
    private boolean userCache;
    private boolean clearCache;

    public boolean isAllowSetTitle() {
        return allowSetTitle;
    }

    public void setAllowSetTitle(boolean allowSetTitle) {
        this.allowSetTitle = allowSetTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCheckBack() {
        return checkBack;
    }

    public void setCheckBack(boolean checkBack) {
        this.checkBack = checkBack;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUserCache() {
        return userCache;
    }

    public boolean isClearCache() {
        return clearCache;
    }

    /** objects the page gets as javascript interfaces, by name */
    public Map<String, Object> javascriptInterfaces = new HashMap<>();
    /** script run once the page has loaded */
    public String javascript;

    public void addJavascriptInterface(CustomWebView webView) {
        // Each map key becomes the name under which the page reaches that object.
        for (Map.Entry<String, Object> entry : javascriptInterfaces.entrySet()) {
            webView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
    }

    public void evaluateJavascript(CustomWebView webView) {
        // A null or empty script is skipped; the null callback drops the script's result.
        if (javascript != null && javascript.length() > 0) {
            webView.evaluateJavascript(javascript, null);
        }
    }
}
