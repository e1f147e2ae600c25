/*
 * Describes one comment option by content, level and id. Only select has a setter, so it is the
 * single field that callers toggle.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class CommentOption extends Form {
    private String content;
    private boolean select;
    private int level;
    private int id;

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }
}
