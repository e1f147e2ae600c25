/*
 * Wraps a protocol response carrying two LiveUser lists, users and recommends, plus a refresh
 * interval. fastjson fills them through the setters, and either list stays null if its key is
 * missing.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class LiveUserListP extends BaseProtocol {
    private List<LiveUser> users;
    private List<LiveUser> recommends;
    private int refresh_seconds;//刷新时间(s)

    public List<LiveUser> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<LiveUser> recommends) {
        this.recommends = recommends;
    }

    public int getRefresh_seconds() {
        return refresh_seconds;
    }

    public void setRefresh_seconds(int refresh_seconds) {
        this.refresh_seconds = refresh_seconds;
    }

    public List<LiveUser> getUsers() {
        return users;
    }

    public void setUsers(List<LiveUser> users) {
        this.users = users;
    }


}
