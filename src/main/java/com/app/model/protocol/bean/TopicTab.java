/*
 * Describes a topic tab by category id, name and an is_select marker, all read-only. is_select is
 * an int, not a boolean.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class TopicTab extends Form {
    private String category_id;
    private String name;
    private int is_select;

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public int getIs_select() {
        return is_select;
    }
}
