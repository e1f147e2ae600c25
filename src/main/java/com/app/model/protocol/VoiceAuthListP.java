/*
 * Carries an apply status code, a list of users and a description text. isApplying reports whether
 * the status equals 1. Its serialize=false annotation keeps fastjson from writing an applying
 * property.
 */
package com.app.model.protocol;

import com.alibaba.fastjson.annotation.JSONField;

import com.app.model.protocol.bean.User;

import java.util.List;

public class VoiceAuthListP extends BaseProtocol {
    private int apply_status;//1-申请中
    /**
     * True only when apply_status is 1. The default 0 and any other code give false.
     */
    @JSONField(serialize = false)
    public boolean isApplying(){
        return apply_status==1;
    }
    private List<User> users;
    private String describe;

    public int getApply_status() {
        return apply_status;
    }

    public String getDescribe() {
        return describe;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
