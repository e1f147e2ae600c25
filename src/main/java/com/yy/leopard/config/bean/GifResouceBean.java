/*
 * Carries one downloaded gif expression's key, name, remote url and local file path. All four
 * fields are private and change only through setters that do no checks, so any of them may be
 * null.
 */
package com.yy.leopard.config.bean;

/**
 * A gif expression (emoji) the app downloaded: its key and where its picture is.
 */
public class GifResouceBean {
    private String key;
    private String name;
    private String url;
    private String localPath;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
