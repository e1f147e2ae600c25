/*
 * Carries four values, a numeric id plus three strings (click_url, preview_url,
 * emotional_status_text), as a mutable bean extending BaseProtocol. Each field has one getter and
 * one setter that only read or assign it with no checks, so strings that are never set stay null
 * and id stays 0.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class LoveStory extends BaseProtocol {

    private String click_url;
    private String emotional_status_text;
    private int id;
    private String preview_url;

    public String getClick_url() {
        return click_url;
    }

    public String getEmotional_status_text() {
        return emotional_status_text;
    }

    public int getId() {
        return id;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setEmotional_status_text(String emotional_status_text) {
        this.emotional_status_text = emotional_status_text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }
}
