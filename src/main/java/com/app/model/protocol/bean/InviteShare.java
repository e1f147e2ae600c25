/*
 * A read-only bundle for an invite share: title, slogan, icon URL and download URL. No shown code
 * sets these, so they are null until filled from outside.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class InviteShare extends Form {
    private String title;
    private String download_url;
    private String slogan;
    private String icon_url;

    public String getTitle() {
        return title;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
