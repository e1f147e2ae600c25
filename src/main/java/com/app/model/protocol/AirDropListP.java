/*
 * Holds one air-drop list response as plain fields with getters and setters, on top of the status
 * and error fields that BaseProtocol carries. It adds no logic, so any list or string it was not
 * given stays null. Rewards come in two separate AirDrop lists and people in two separate
 * AirDropUser lists, and each is filled and read on its own.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropUser;

import java.util.List;

/**
 * 空投列表.
 */
public class AirDropListP extends BaseProtocol {

    private String level_icon_url;
    /**
     * A primitive int, so it stays 0 when the response leaves it out.
     */
    private int progress_bar;
    private List<AirDrop> reward_list;
    /**
     * A second AirDrop list, kept apart from reward_list; neither setter touches the other.
     */
    private List<AirDrop> rewards;
    private String rule_url;
    private List<AirDropUser> top_users;
    private List<AirDropUser> users;

    public String getLevel_icon_url() {
        return this.level_icon_url;
    }

    public int getProgress_bar() {
        return this.progress_bar;
    }

    public List<AirDrop> getReward_list() {
        return this.reward_list;
    }

    public List<AirDrop> getRewards() {
        return this.rewards;
    }

    public String getRule_url() {
        return this.rule_url;
    }

    public List<AirDropUser> getTop_users() {
        return this.top_users;
    }

    public List<AirDropUser> getUsers() {
        return this.users;
    }

    public void setLevel_icon_url(String level_icon_url) {
        this.level_icon_url = level_icon_url;
    }

    public void setProgress_bar(int progress_bar) {
        this.progress_bar = progress_bar;
    }

    public void setReward_list(List<AirDrop> reward_list) {
        this.reward_list = reward_list;
    }

    public void setRewards(List<AirDrop> rewards) {
        this.rewards = rewards;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

    public void setTop_users(List<AirDropUser> top_users) {
        this.top_users = top_users;
    }

    public void setUsers(List<AirDropUser> users) {
        this.users = users;
    }

}
