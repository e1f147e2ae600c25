/*
 * Read-only verification result with a numeric status, a certify id and a text verify number;
 * unset ints read as 0.
 */
package com.app.model.protocol;

public class AliverifyP extends BaseProtocol {
    private int status;
    private int certify_id;
    private String verify_no;

    public int getStatus() {
        return status;
    }

    public int getCertify_id() {
        return certify_id;
    }

    public String getVerify_no() {
        return verify_no;
    }
}
