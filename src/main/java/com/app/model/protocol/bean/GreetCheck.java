package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class GreetCheck extends Form {
    private boolean success;
    private String default_greet;

    public boolean isSuccess() {
        return success;
    }

    public String getDefault_greet() {
        return default_greet;
    }
}
