/*
 * Wraps a list of User entries; the getter returns the stored list itself, not a copy.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

import java.util.List;

public class RoomRank extends Form {
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
