/*
 * Holds an array of mention ids; the getter returns that same array, not a copy.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ContentMention extends Form {
    private String[] mention_ids;

    public String[] getMention_ids() {
        return mention_ids;
    }
}
