/*
 * Names a user page to open: the user id, where the request came from, and an action. It can also
 * carry a tab, dynamic id, keyboard flag, profile facts (family id, avatar, sex, nickname) and a
 * string map. Some fields are public, others sit behind accessors.
 */
package com.app.model.form;

import java.util.HashMap;

public class UserForm extends Form {
    private HashMap<String, String> form;
    public int userid;
    private boolean secretlySee;
    public String from;
    private String family_id;
    private String avatar_url;
    private int sex;
    private String nickName;
    public String action;
    /** the tab of the user page to open */
    public String tab;
    public String dynamicid;
    public boolean isNeedStartShowSofterInput;

    public UserForm() {
    }

    /**
     * Leaves tab, secretlySee and the profile fields at their defaults.
     */
    public UserForm(int userid, String from, String action) {
        this.userid = userid;
        this.from = from;
        this.action = action;
    }

    /** opens the user page on tab; secretlySee: look without leaving a visit */
    public UserForm(String tab, boolean secretlySee) {
        this.tab = tab;
        this.secretlySee = secretlySee;
    }

    public HashMap<String, String> getForm() {
        return form;
    }

    public void setForm(HashMap<String, String> form) {
        this.form = form;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * secretlySee has no setter; only the (tab, secretlySee) constructor sets it, and the other
     * two constructors leave it false.
     */
    public boolean isSecretlySee() {
        return secretlySee;
    }

    public String getFamily_id() {
        return family_id;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
