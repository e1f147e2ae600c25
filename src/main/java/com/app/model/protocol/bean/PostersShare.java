/*
 * Holds a poster image URL and a QR code URL; both are read-only and null until set.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class PostersShare extends Form {
    private String qrcode_url;
    private String poster_url;

    public String getQrcode_url() {
        return qrcode_url;
    }

    public String getPoster_url() {
        return poster_url;
    }
}
