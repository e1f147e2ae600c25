/*
 * Describes a dialog button by type, title, lock flag and price text, along with a TipPopup that
 * may be null. error_code is the only writable field, so code can stamp an error code onto a
 * button after it has been read.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class DialogButton extends Form {
    private TipPopup tip_popup;
    private String type;
    private int error_code;
    private String title;
    private boolean is_lock;
    private String price_text;

    public TipPopup getTip_popup() {
        return tip_popup;
    }

    public String getType() {
        return type;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIs_lock() {
        return is_lock;
    }

    public String getPrice_text() {
        return price_text;
    }
}
