/*
 * Carries one scrolling-broadcast message: the sender's profile, the other party's profile (the
 * other_* fields), the content text, how long it shows, and a background gradient. isHeadLines and
 * isNormal classify by type, and isGiftStyle by style. seconds, start_color and end_color have
 * defaults that stay in place only while no setter overwrites them. getContent is the one accessor
 * that transforms its field: it never returns null and strips avatar markers. The raw content is
 * still what toString prints.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

public class Televisions extends BaseProtocol {
    private int id;
    private String type;
    private String avatar_url;
    private String avatar;
    private String avatar_tag_url;
    private String nickname;
    private String noble_icon_url;
    private String bg_url;
    private int age;
    private int sex;
    // 滚屏播报发起者的用户ID
    private int user_id;
    private String content;
    private String show_at_text;
    // 拥有者头像框
    private AvatarFrameInfo avatar_frame_info;
    /**
     * A frame URL kept apart from avatar_frame_info. No method here derives one from the other.
     */
    private String avatar_frame_url;
    // 对方用户头像
    private String other_avatar_url;
    private String image_url;
    private int other_sex;
    private int other_user_id;
    // 对方用户头像框
    private AvatarFrameInfo other_avatar_frame_info;
    private String other_avatar_frame_url;
    // 显示时长（秒）
    private int seconds = 3;
    // 业务属性，跳转地址
    private String rule_url;
    // 渐变色起始颜色
    private String start_color = "#FFF7FC";
    // 渐变色结束颜色
    private String end_color = "#FFE4E4";
    // 是否匿名
    private boolean is_anonymous;
    // 业务属性，gift：送礼物
    private String style;
    // 業務屬性，送禮物標題
    private String title;
    // 業務屬性，送禮物副標題
    private String sub_title;

    /**
     * Exact, case-sensitive match on type. A null type gives false, as it also does in isNormal.
     */
    public boolean isHeadLines() {
        return TextUtils.equals(type, "headlines");
    }

    /**
     * 送礼物样式
     */
    public boolean isGiftStyle() {
        // Tests style, not type, so a message can be both headlines and gift style at once.
        return TextUtils.equals(style, "gift");
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAvatar_tag_url() {
        return avatar_tag_url;
    }

    public void setAvatar_tag_url(String avatar_tag_url) {
        this.avatar_tag_url = avatar_tag_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Overrides BaseProtocol's accessor, so base-typed code reads the sender id held here.
     */
    @Override
    public int getUser_id() {
        return user_id;
    }

    @Override
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        // Returns "" instead of null, so callers can render the text without a null check.
        if (content == null) {
            return "";
        }
        // replaceAll treats its pattern as a regex, and "#avatar#" holds no special characters, so
        // every occurrence is removed as plain text. For example, "#avatar#Tom sent a gift"
        // becomes "Tom sent a gift".
        return content.replaceAll("#avatar#", "");
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Defaults to 3 when the data never sets it. An explicit 0 or a negative value is stored as
     * given.
     */
    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    /**
     * True only when sex equals 1. Both 0 and 2 return false.
     */
    public boolean isMan() {
        return 1 == sex;
    }

    public String getRule_url() {
        return rule_url;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

    /**
     * Defaults to "#FFF7FC", but a setter call with null replaces the default with null.
     */
    public String getStart_color() {
        return start_color;
    }

    public void setStart_color(String start_color) {
        this.start_color = start_color;
    }

    public String getEnd_color() {
        return end_color;
    }

    public void setEnd_color(String end_color) {
        this.end_color = end_color;
    }

    /**
     * Reads the same field as isIs_anonymous. The two getters always agree.
     */
    public boolean isAnonymous() {
        return is_anonymous;
    }

    /**
     * Leaves out every other_* field, the frame fields, show_at_text, image_url, style, title and
     * sub_title.
     */
    @Override
    public String toString() {
        return "Televisions{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatar_tag_url='" + avatar_tag_url + '\'' +
                ", nickname='" + nickname + '\'' +
                ", noble_icon_url='" + noble_icon_url + '\'' +
                ", bg_url='" + bg_url + '\'' +
                ", age=" + age +
                ", sex=" + sex +
                ", user_id=" + user_id +
                ", content='" + content + '\'' +
                ", seconds=" + seconds +
                ", rule_url='" + rule_url + '\'' +
                ", start_color='" + start_color + '\'' +
                ", end_color='" + end_color + '\'' +
                ", is_anonymous=" + is_anonymous +
                '}';
    }

    public void setIs_anonymous(boolean is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public boolean isIs_anonymous() {
        return is_anonymous;
    }

    public AvatarFrameInfo getAvatar_frame_info() {
        return avatar_frame_info;
    }

    public void setAvatar_frame_info(AvatarFrameInfo avatar_frame_info) {
        this.avatar_frame_info = avatar_frame_info;
    }

    public String getAvatar_frame_url() {
        return avatar_frame_url;
    }

    public void setAvatar_frame_url(String avatar_frame_url) {
        this.avatar_frame_url = avatar_frame_url;
    }

    public String getOther_avatar_frame_url() {
        return other_avatar_frame_url;
    }

    public void setOther_avatar_frame_url(String other_avatar_frame_url) {
        this.other_avatar_frame_url = other_avatar_frame_url;
    }
    public String getOther_avatar_url() {
        return other_avatar_url;
    }

    public void setOther_avatar_url(String other_avatar_url) {
        this.other_avatar_url = other_avatar_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getOther_sex() {
        return other_sex;
    }

    public void setOther_sex(int other_sex) {
        this.other_sex = other_sex;
    }

    public AvatarFrameInfo getOther_avatar_frame_info() {
        return other_avatar_frame_info;
    }

    public void setOther_avatar_frame_info(AvatarFrameInfo other_avatar_frame_info) {
        this.other_avatar_frame_info = other_avatar_frame_info;
    }

    public String getShow_at_text() {
        return show_at_text;
    }

    public void setShow_at_text(String show_at_text) {
        this.show_at_text = show_at_text;
    }

    public int getOther_user_id() {
        return other_user_id;
    }

    public void setOther_user_id(int other_user_id) {
        this.other_user_id = other_user_id;
    }

    /**
     * The field sits below its accessors. Declaration order does not matter in Java, and the value
     * defaults to false.
     */
    public boolean isOther_is_anonymous() {
        return other_is_anonymous;
    }

    public void setOther_is_anonymous(boolean other_is_anonymous) {
        this.other_is_anonymous = other_is_anonymous;
    }

    private boolean other_is_anonymous;

    /**
     * 純文本消息
     */
    public boolean isNormal() {
        // Exact, case-sensitive match on type, so "Normal" gives false.
        return TextUtils.equals(type, "normal");
    }

}
