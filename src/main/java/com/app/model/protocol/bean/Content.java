/*
 * Wraps one content string, set by the constructor or the setter; the no-argument constructor
 * leaves it null.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Content extends Form {
    private String content;

    public Content() {
    }

    public Content(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
