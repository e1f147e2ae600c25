/*
 * Wraps a replaceable list of Love entries; null until a list is set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Love;

import java.util.List;

public class LoveListP extends BaseProtocol {
    private List<Love> loves;

    public List<Love> getLoves() {
        return loves;
    }

    public void setLoves(List<Love> loves) {
        this.loves = loves;
    }
}
