/*
 * Read-only wrapper for a SelectNumber list; null until filled.
 */
package com.app.model.protocol;

import java.util.List;

import com.app.model.protocol.bean.SelectNumber;

public class SelectNumberP extends BaseProtocol {
    private List<SelectNumber> list;

    public List<SelectNumber> getList() {
        return list;
    }
}
