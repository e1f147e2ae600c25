package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class AuthVersion extends Form {
    private boolean is_auth_version;

    public boolean isIs_auth_version() {
        return is_auth_version;
    }
}
