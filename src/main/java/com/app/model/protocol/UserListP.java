/*
 * Carries one list response: several user lists, timing numbers, a visitor count, banners, tabs,
 * two recharge objects and some display strings. Everything is set and read through plain
 * accessors that hold no logic. getRecharge and setRecharge override methods declared in a
 * supertype, so code holding this object as its parent type reads and writes this class's own
 * recharge field. List fields start as null and stay null unless set, so callers must check them
 * before iterating. toString prints only the users list.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

public class UserListP extends BaseProtocol {
    private long expired_at;
    /**
     * users, update_users and members are separate lists. Setting one does not touch the others,
     * and each getter returns the stored list itself.
     */
    private List<User> users;
    private List<User> update_users;
    private List<User> members;
    private int update_time;
    private int refresh_time;
    private int visitor_num;
    private String nickname;//昵称
    private String content;
    private List<String> avatar_urls;//头像地址
    /**
     * selectIndex defaults to 0 when it is never set.
     */
    private int selectIndex;
    private List<Banner> banners;
    private List<TabMenu> tabs;
    /**
     * can_click defaults to false when it is never set.
     */
    private boolean can_click;//是否可点击
    private Recharge recharge;
    private Recharge recharge_dialog;
    private String apiUrl;
    private String rule_url;

    private int free_chat_num;

    public String getApiUrl() {
        return apiUrl;
    }

    public List<String> getAvatar_urls() {
        return avatar_urls;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public String getContent() {
        return content;
    }

    public int getFree_chat_num() {
        return free_chat_num;
    }

    public List<User> getMembers() {
        return members;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * This overrides the supertype getter, so the value comes from this class's recharge field.
     * recharge_dialog is a separate field with its own accessors.
     */
    @Override
    public Recharge getRecharge() {
        return recharge;
    }

    public Recharge getRecharge_dialog() {
        return recharge_dialog;
    }

    public int getRefresh_time() {
        return refresh_time;
    }

    public String getRule_url() {
        return rule_url;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public List<User> getUpdate_users() {
        return update_users;
    }

    public List<User> getUsers() {
        return users;
    }

    public int getVisitor_num() {
        return visitor_num;
    }

    public boolean isCan_click() {
        return can_click;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setAvatar_urls(List<String> avatar_urls) {
        this.avatar_urls = avatar_urls;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setCan_click(boolean can_click) {
        this.can_click = can_click;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFree_chat_num(int free_chat_num) {
        this.free_chat_num = free_chat_num;
    }

    public void setMembers(List<User> members) {
        this.members = members;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Overriding keeps writes made through a supertype reference in this class's field, so
     * getRecharge returns what was stored here.
     */
    @Override
    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public void setRecharge_dialog(Recharge recharge_dialog) {
        this.recharge_dialog = recharge_dialog;
    }

    public void setRefresh_time(int refresh_time) {
        this.refresh_time = refresh_time;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setTabs(List<TabMenu> tabs) {
        this.tabs = tabs;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public void setUpdate_users(List<User> update_users) {
        this.update_users = update_users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public void setVisitor_num(int visitor_num) {
        this.visitor_num = visitor_num;
    }

    /**
     * Only users appears in the output. Two objects with the same users but different banners or
     * tabs print identically.
     */
    @Override
    public String toString() {
        return "UserListP{" +
                "users=" + users +
                '}';
    }

    public long getExpired_at() {
        return expired_at;
    }
}
