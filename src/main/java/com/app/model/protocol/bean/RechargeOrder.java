/*
 * Holds an order's status and description as strings and a balance typed as Recharge. All three
 * are read-only and null until set.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class RechargeOrder extends Form {
    private String status;
    private String description;
    private Recharge balance;

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public Recharge getBalance() {
        return balance;
    }
}
