/*
 * Describes one payment option: an id, a name, an icon URL, a give-diamond amount as text, weixin
 * and alipay flags for the channel kind, and is_selected. Only is_selected has a setter, so a
 * caller can move the selection between channels. Keeping exactly one channel selected is left to
 * the caller.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class PaymentChannel extends Form {
    private String icon_url;
    private boolean weixin;
    private String name;
    private String give_diamond_amount;
    private boolean is_selected;
    private boolean alipay;
    private String id;

    public String getIcon_url() {
        return icon_url;
    }

    public boolean isWeixin() {
        return weixin;
    }

    public String getName() {
        return name;
    }

    public String getGive_diamond_amount() {
        return give_diamond_amount;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public boolean isAlipay() {
        return alipay;
    }

    public String getId() {
        return id;
    }
}
