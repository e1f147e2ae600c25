/*
 * Read-only wrapper for a Menu list; null until filled.
 */
package com.app.model.protocol;

import java.util.List;

import com.app.model.protocol.bean.Menu;

public class MenuListP extends BaseProtocol {
    private List<Menu> list;

    public List<Menu> getList() {
        return list;
    }
}
