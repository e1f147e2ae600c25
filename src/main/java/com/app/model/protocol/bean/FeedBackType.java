/*
 * Pairs a feedback type code with a title, both read-only strings.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class FeedBackType extends Form {
    private String type;
    private String title;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
