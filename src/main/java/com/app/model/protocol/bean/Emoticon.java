/*
 * Pairs an emoticon file with a tag, both plain strings read and written through getters and
 * setters.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Emoticon extends Form {
    private String file;
    private String tag;

    public String getFile() {
        return file;
    }

    public String getTag() {
        return tag;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
