/*
 * A read-only holder for an intimacy value, kept both as an int and as display text, plus a
 * describe string, an svga URL and a click URL. The int and the text are separate fields, so
 * nothing here keeps them consistent.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class IntimacyInfo extends Form {
    private String click_url;
    private String intimacy_text;
    private String svga_url;
    private String describe;
    private int intimacy;

    public String getIntimacy_text() {
        return intimacy_text;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public String getDescribe() {
        return describe;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public String getClick_url() {
        return click_url;
    }
}
