package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ClientUrl extends Form {
    private String query;

    public String getQuery() {
        return query;
    }
}
