/*
 * Describes one ability by type, with an is_available flag and a recharge string; all three fields
 * are read-only.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class GroupAbilitie extends Form {
    private boolean is_available;
    private String recharge;
    private String type;

    public boolean isIs_available() {
        return is_available;
    }

    public String getRecharge() {
        return recharge;
    }

    public String getType() {
        return type;
    }
}
