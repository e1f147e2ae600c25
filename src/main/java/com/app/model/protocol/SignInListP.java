package com.app.model.protocol;

public class SignInListP extends BaseProtocol {
    private String title;

    public String getTitle() {
        return title;
    }
}
