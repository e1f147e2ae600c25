package com.app.model.protocol.bean;

import java.util.List;

import com.app.model.form.Form;

public class ContentMention extends Form {
    private List<String> mention_ids;

    public List<String> getMention_ids() {
        return mention_ids;
    }
}
