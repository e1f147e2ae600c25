/*
 * Reports a success flag and a default_greet text, both read-only; default_greet is null when
 * unset.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class GreetCheck extends BaseProtocol {
    private boolean success;
    private String default_greet;

    public boolean isSuccess() {
        return success;
    }

    public String getDefault_greet() {
        return default_greet;
    }
}
