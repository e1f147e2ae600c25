package com.app.model.protocol;

import java.util.List;

import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

/**
 * A page of the medal wall (/api/medals): the tabs, the user whose medals they are, and the medals.
 */
public class MedalsListP extends BaseProtocol {
    private List<TabMenu> tabs;
    private User user_info;
    private List<Medals> medals;

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public User getUser_info() {
        return user_info;
    }

    public List<Medals> getMedals() {
        return medals;
    }
}
