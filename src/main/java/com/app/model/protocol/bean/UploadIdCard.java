/*
 * Holds read-only results: an int auth with its auth_text, an int error with its error_reason, a
 * description and a redirect_url. There are no setters, so the values stay as filled.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class UploadIdCard extends BaseProtocol {
    private int auth;
    private String description;
    private int error;
    private String auth_text;
    private String error_reason;
    private String redirect_url;

    public int getAuth() {
        return auth;
    }

    public String getDescription() {
        return description;
    }

    public int getError() {
        return error;
    }

    public String getAuth_text() {
        return auth_text;
    }

    public String getError_reason() {
        return error_reason;
    }

    public String getRedirect_url() {
        return redirect_url;
    }
}
