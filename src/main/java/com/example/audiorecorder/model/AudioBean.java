package com.example.audiorecorder.model;

/**
 * One audio to play: its url or file path, and a tag telling which item of a list it belongs to.
 */
public class AudioBean {
    private final String url;
    private final String tag;

    public AudioBean(String url, String tag) {
        this.url = url;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }
}
