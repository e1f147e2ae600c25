/*
 * Holds a full svga URL, an image URL and a click URL for one mount. All three are read-only here
 * and null until assigned from outside.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Mount extends Form {
    private String full_svga_url;
    private String image_url;
    private String click_url;

    public String getFull_svga_url() {
        return full_svga_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getClick_url() {
        return click_url;
    }
}
