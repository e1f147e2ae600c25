/*
 * Holds a page of families with their tab menus and a rank flag, and derives a paging cursor,
 * last_id, from the id of the final family in the list.
 */
package com.app.model.protocol;

import com.alibaba.fastjson.annotation.JSONField;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

public class FamilyListP extends BaseProtocol {

    private List<Family> families;
    private boolean is_show_rank;
    /**
     * Excluded from JSON output, and overwritten on each getLast_id call.
     */
    @JSONField(serialize = false)
    private String last_id;
    private List<TabMenu> tabs;

    public List<Family> getFamilies() {
        return this.families;
    }

    /**
     * Recomputes last_id on every call, overwriting anything given to setLast_id. Null or empty
     * families, or a null last element, give an empty string. Example: families with ids 3, 7 and
     * 12 give "12".
     */
    @JSONField(serialize = false)
    public String getLast_id() {
        List<Family> families = this.families;
        if (families != null) {
            if (!families.isEmpty()) {
                List<Family> familyList = this.families;
                Family family = familyList.get(familyList.size() - 1);
                if (family != null) {
                    this.last_id = String.valueOf(family.getId());
                } else {
                    this.last_id = "";
                }
                return this.last_id;
            }
        }
        this.last_id = "";
        return this.last_id;
    }

    public List<TabMenu> getTabs() {
        return this.tabs;
    }

    public boolean isIs_show_rank() {
        return this.is_show_rank;
    }

    public void setFamilies(List<Family> families) {
        this.families = families;
    }

    public void setIs_show_rank(boolean is_show_rank) {
        this.is_show_rank = is_show_rank;
    }

    @JSONField(serialize = false)
    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public void setTabs(List<TabMenu> tabs) {
        this.tabs = tabs;
    }

    @Override
    public String toString() {
        // Shows only families and tabs; the rank flag and last_id are left out.
        return "FamilyListP{families=" + this.families + ", tabs=" + this.tabs + '}';
    }
}
