package com.app.model.protocol;

import java.util.List;

import com.app.model.protocol.bean.User;

import com.app.model.protocol.bean.GuardInfo;

public class GuardListP extends BaseProtocol {
    private List<User> users;
    private GuardInfo guard_info;
    private ButtonInfo button_info;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public GuardInfo getGuard_info() {
        return guard_info;
    }

    public ButtonInfo getButton_info() {
        return button_info;
    }

    /** the button the guard page shows (type only here: its page reads nothing of it yet) */
    public static class ButtonInfo extends com.app.model.form.Form {
    }
}
