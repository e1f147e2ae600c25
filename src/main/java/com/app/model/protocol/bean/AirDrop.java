/*
 * Describes one airdrop reward entry: a name, an image, reward text, and a mark with its own
 * background colour. The same type also serves as a container, because rewards holds further
 * AirDrop objects, so one object can be both a list holder and an item. Every member is a plain
 * field with a getter and setter; nothing is checked or derived.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class AirDrop extends BaseProtocol {
    private String name;
    private String image_url;
    private String reward_text;
    private String reward_mark;
    private String reward_mark_bgcolor;
    private String bgcolor;
    /**
     * Entries reuse AirDrop, so each can carry its own nested rewards list; the field stays null
     * unless it is set.
     */
    private List<AirDrop> rewards;//空投的列表
    private int timeout;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getReward_text() {
        return reward_text;
    }

    public void setReward_text(String reward_text) {
        this.reward_text = reward_text;
    }

    public String getReward_mark() {
        return reward_mark;
    }

    public void setReward_mark(String reward_mark) {
        this.reward_mark = reward_mark;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public List<AirDrop> getRewards() {
        return rewards;
    }

    public void setRewards(List<AirDrop> rewards) {
        this.rewards = rewards;
    }

    public String getReward_mark_bgcolor() {
        return reward_mark_bgcolor;
    }

    public void setReward_mark_bgcolor(String reward_mark_bgcolor) {
        this.reward_mark_bgcolor = reward_mark_bgcolor;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
