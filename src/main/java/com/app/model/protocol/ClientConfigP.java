/*
 * Carries the client configuration response: feature switches, menu lists, background and ranking
 * addresses, domain lists and a list of plugin descriptors. Apart from plain accessors, its one
 * behaviour is loadPlugins, which hands the stored plugin list to the PluginManager singleton.
 * Plugins must be set or deserialized first, since loadPlugins reads only what the field holds at
 * call time; a list set afterwards has no effect until loadPlugins runs again.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.PushContext;
import com.app.model.protocol.bean.TabMenu;
import com.app.plugin.PluginB;

import java.util.List;

import plugin.PluginManager;

public class ClientConfigP extends AuthVersion {

    private String ad_app_id;
    private String ad_app_name;
    /**
     * A single string, unlike domains below, which is a list; the two are stored and returned
     * separately.
     */
    private String client_like_domains;
    private List<String> domains;
    private List<String> emoticon_keywords;
    /**
     * Four TabMenu lists are kept apart (feed, home, home top and main menus); each getter returns
     * the stored list itself, so changes made through it show up in this object.
     */
    private List<TabMenu> feed_menus;
    private String home_bg_url;
    private List<TabMenu> home_menus;
    private List<TabMenu> home_top_menus;
    private boolean is_birthday;
    private boolean is_support_family_tourist;
    private boolean is_support_live;
    /**
     * Set to false explicitly, which is also the default for a boolean field, so throw-ball
     * support stays off unless the data sets it.
     */
    private boolean is_support_throw_ball = false;
    private boolean is_support_tv;
    /**
     * A primitive int, so when absent it reads as 0.
     */
    private int keyword_max_length;
    private List<TabMenu> main_menus;
    /**
     * The list that loadPlugins passes on; its elements are PluginB descriptors.
     */
    private List<PluginB> plugins;
    /**
     * Push settings as one PushContext object, null when not sent.
     */
    private PushContext push_context;
    private String rank_client_url;
    private List<String> register_flying_images;
    private String self_bg_url;
    /**
     * Also a primitive int, 0 when absent.
     */
    private int user_num;

    public String getAd_app_id() {
        return this.ad_app_id;
    }

    public String getAd_app_name() {
        return this.ad_app_name;
    }

    public String getClient_like_domains() {
        return this.client_like_domains;
    }

    public List<String> getDomains() {
        return this.domains;
    }

    public List<String> getEmoticon_keywords() {
        return this.emoticon_keywords;
    }

    public List<TabMenu> getFeed_menus() {
        return this.feed_menus;
    }

    public String getHome_bg_url() {
        return this.home_bg_url;
    }

    public List<TabMenu> getHome_menus() {
        return this.home_menus;
    }

    public List<TabMenu> getHome_top_menus() {
        return this.home_top_menus;
    }

    public int getKeyword_max_length() {
        return this.keyword_max_length;
    }

    public List<TabMenu> getMain_menus() {
        return this.main_menus;
    }

    public List<PluginB> getPlugins() {
        return this.plugins;
    }

    public PushContext getPush_context() {
        return this.push_context;
    }

    public String getRank_client_url() {
        return this.rank_client_url;
    }

    public List<String> getRegister_flying_images() {
        return this.register_flying_images;
    }

    public String getSelf_bg_url() {
        return this.self_bg_url;
    }

    public int getUser_num() {
        return this.user_num;
    }

    public boolean isIs_birthday() {
        return this.is_birthday;
    }

    public boolean isIs_support_family_tourist() {
        return this.is_support_family_tourist;
    }

    public boolean isIs_support_live() {
        return this.is_support_live;
    }

    public boolean isIs_support_throw_ball() {
        return this.is_support_throw_ball;
    }

    public boolean isIs_support_tv() {
        return this.is_support_tv;
    }

    /**
     * Skips the call when the list is null or empty, so PluginManager only receives a non-empty
     * list from here. Each call passes the same list again, and what happens to plugins already
     * loaded is up to PluginManager. Example: with two descriptors set, it calls
     * PluginManager.getInstance().loadPlugins with that two-element list; with none set, it
     * returns at once.
     */
    public void loadPlugins() {
        List<PluginB> plugins = this.plugins;
        if (!(plugins == null || plugins.size() == 0)) {
            PluginManager.getInstance().loadPlugins(this.plugins);
        }
    }

    public void setAd_app_id(String ad_app_id) {
        this.ad_app_id = ad_app_id;
    }

    public void setAd_app_name(String ad_app_name) {
        this.ad_app_name = ad_app_name;
    }

    public void setClient_like_domains(String client_like_domains) {
        this.client_like_domains = client_like_domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public void setEmoticon_keywords(List<String> emoticon_keywords) {
        this.emoticon_keywords = emoticon_keywords;
    }

    public void setFeed_menus(List<TabMenu> feed_menus) {
        this.feed_menus = feed_menus;
    }

    public void setHome_bg_url(String home_bg_url) {
        this.home_bg_url = home_bg_url;
    }

    public void setHome_menus(List<TabMenu> home_menus) {
        this.home_menus = home_menus;
    }

    public void setHome_top_menus(List<TabMenu> home_top_menus) {
        this.home_top_menus = home_top_menus;
    }

    public void setIs_birthday(boolean is_birthday) {
        this.is_birthday = is_birthday;
    }

    public void setIs_support_family_tourist(boolean is_support_family_tourist) {
        this.is_support_family_tourist = is_support_family_tourist;
    }

    public void setIs_support_live(boolean is_support_live) {
        this.is_support_live = is_support_live;
    }

    public void setIs_support_throw_ball(boolean is_support_throw_ball) {
        this.is_support_throw_ball = is_support_throw_ball;
    }

    public void setIs_support_tv(boolean is_support_tv) {
        this.is_support_tv = is_support_tv;
    }

    public void setKeyword_max_length(int keyword_max_length) {
        this.keyword_max_length = keyword_max_length;
    }

    public void setMain_menus(List<TabMenu> main_menus) {
        this.main_menus = main_menus;
    }

    public void setPlugins(List<PluginB> plugins) {
        this.plugins = plugins;
    }

    public void setPush_context(PushContext pushContext) {
        this.push_context = pushContext;
    }

    public void setRank_client_url(String rank_client_url) {
        this.rank_client_url = rank_client_url;
    }

    public void setRegister_flying_images(List<String> register_flying_images) {
        this.register_flying_images = register_flying_images;
    }

    public void setSelf_bg_url(String self_bg_url) {
        this.self_bg_url = self_bg_url;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }
}
