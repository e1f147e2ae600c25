/*
 * Wraps a single TipPopup, which is null until assigned from outside this class.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class LoveTree extends Form {
    private TipPopup tip_popup;

    public TipPopup getTip_popup() {
        return tip_popup;
    }
}
