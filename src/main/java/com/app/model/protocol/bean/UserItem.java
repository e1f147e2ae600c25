/*
 * A Form carrying one int amount, read and written through a plain getter and setter.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class UserItem extends Form {
    private int amount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
