/*
 * Holds the settings and display data of one group chat as carried by the protocol, exposed
 * through plain getters and setters. The only derived value is isManager, which reads role.
 * mention_color is the only field given a starting value. online_user_num comes with a separate
 * display string, online_user_num_text, and nothing in the class keeps the two in step.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class GroupChat extends BaseProtocol {

    /**
     * A numeric id, unlike Gift, which keeps its id as a String.
     */
    private int id;
    private String name;
    private String title;
    private String bg_url;
    private String chat_bg_url;
    private String icon_url;
    private String describe;
    /**
     * A plain flag taken from the data; no member here computes it from online_user_num.
     */
    private boolean full;
    /**
     * Within this class, only the exact value "manager" has a meaning, through isManager.
     */
    private String role;
    private int online_user_num;
    private String online_user_num_text;
    private boolean is_contribute;
    private String contribute_avatar_url;
    /**
     * Only stored and returned; this class compares it with nothing.
     */
    private long gift_version_code;
    private String system_notice;
    /**
     * Defaults to 0 when never set, and this class applies no range check to it.
     */
    private int max_word_num;
    /**
     * Starts with a fixed color string, so the getter returns that until setMention_color replaces
     * it. Passing null stores null and does not restore the default.
     */
    private String mention_color = "#1AD7FF";
    /**
     * is_support_lucky_bag and lucky_bags are separate fields. The flag does not guard the list,
     * which may be null or empty whatever the flag holds.
     */
    private boolean is_support_lucky_bag;
    private boolean is_show_avatar_frame;
    private List<ValnoTo> lucky_bags;
    private String top_price_text;
    private List<String> sub_titles;
    private ActiveUsersInfo active_users_info;
    private List<Banner> banners;
    private String poster_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getChat_bg_url() {
        return chat_bg_url;
    }

    public void setChat_bg_url(String chat_bg_url) {
        this.chat_bg_url = chat_bg_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public int getOnline_user_num() {
        return online_user_num;
    }

    public void setOnline_user_num(int online_user_num) {
        this.online_user_num = online_user_num;
    }

    public String getOnline_user_num_text() {
        return online_user_num_text;
    }

    public void setOnline_user_num_text(String online_user_num_text) {
        this.online_user_num_text = online_user_num_text;
    }

    public boolean isIs_contribute() {
        return is_contribute;
    }

    public void setIs_contribute(boolean is_contribute) {
        this.is_contribute = is_contribute;
    }

    public String getContribute_avatar_url() {
        return contribute_avatar_url;
    }

    public void setContribute_avatar_url(String contribute_avatar_url) {
        this.contribute_avatar_url = contribute_avatar_url;
    }

    public long getGift_version_code() {
        return gift_version_code;
    }

    public void setGift_version_code(long gift_version_code) {
        this.gift_version_code = gift_version_code;
    }

    public String getSystem_notice() {
        return system_notice;
    }

    public void setSystem_notice(String system_notice) {
        this.system_notice = system_notice;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public boolean isManager() {
        // Constant-first equals, so a null role gives false. Case matters, so "Manager" does not
        // count.
        return "manager".equals(role);
    }

    public int getMax_word_num() {
        return max_word_num;
    }

    public void setMax_word_num(int max_word_num) {
        this.max_word_num = max_word_num;
    }

    public boolean isIs_show_avatar_frame() {
        return is_show_avatar_frame;
    }

    public void setIs_show_avatar_frame(boolean is_show_avatar_frame) {
        this.is_show_avatar_frame = is_show_avatar_frame;
    }

    /**
     * Returns the stored list reference, so changes made through it change the list this object
     * holds; it is null if never set.
     */
    public List<ValnoTo> getLucky_bags() {
        return lucky_bags;
    }

    public void setLucky_bags(List<ValnoTo> lucky_bags) {
        this.lucky_bags = lucky_bags;
    }

    public boolean isIs_support_lucky_bag() {
        return is_support_lucky_bag;
    }

    public void setIs_support_lucky_bag(boolean is_support_lucky_bag) {
        this.is_support_lucky_bag = is_support_lucky_bag;
    }

    public String getTop_price_text() {
        return top_price_text;
    }

    public void setTop_price_text(String top_price_text) {
        this.top_price_text = top_price_text;
    }

    public String getMention_color() {
        return mention_color;
    }

    public void setMention_color(String mention_color) {
        this.mention_color = mention_color;
    }

    public List<String> getSub_titles() {
        return sub_titles;
    }

    public void setSub_titles(List<String> sub_titles) {
        this.sub_titles = sub_titles;
    }

    public ActiveUsersInfo getActive_users_info() {
        return active_users_info;
    }

    public void setActive_users_info(ActiveUsersInfo active_users_info) {
        this.active_users_info = active_users_info;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public String getPoster_url() {
        return poster_url;
    }

    public void setPoster_url(String poster_url) {
        this.poster_url = poster_url;
    }
}
