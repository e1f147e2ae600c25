/*
 * Describes a recalled message with a content string plus the old content and old type. All three
 * are set only through the constructor and are then read-only.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Recall extends Form {
    private String content;
    /** the recalled message's content and type */
    private String old_content;
    private int old_type;

    /**
     * Leaves both strings null and old_type at 0.
     */
    public Recall() {
    }

    /**
     * Stores the three arguments as given, without checks.
     */
    public Recall(String content, String old_content, int old_type) {
        this.content = content;
        this.old_content = old_content;
        this.old_type = old_type;
    }

    public String getContent() {
        return content;
    }

    public String getOld_content() {
        return old_content;
    }

    public int getOld_type() {
        return old_type;
    }
}
