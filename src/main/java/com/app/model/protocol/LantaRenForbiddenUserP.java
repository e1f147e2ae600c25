/*
 * Holds forbidden_list as one string, not a list.
 */
package com.app.model.protocol;

public class LantaRenForbiddenUserP extends BaseProtocol {
    private String forbidden_list;

    public String getForbidden_list() {
        return forbidden_list;
    }
}
