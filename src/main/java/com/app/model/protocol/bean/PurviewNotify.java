/*
 * Extends BaseProtocol with a title and a client URL, plus a success flag and an error reason. All
 * fields are read-only here, and success reads false when it was never set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class PurviewNotify extends BaseProtocol {
    private String title;
    private String client_url;
    private boolean success;
    private String error_reason;

    public String getTitle() {
        return title;
    }

    public String getClient_url() {
        return client_url;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError_reason() {
        return error_reason;
    }
}
