/*
 * Holds one topic tag for the feed square: its header (name, cover image, subtitle), the join-talk
 * prompt and its on/off switch, the post, comment and participant counts, the top area's
 * background image and gradient colors, and the click target with its can_click switch. Every
 * accessor only stores or returns a field. Rules from the field docs, such as hiding describe when
 * join-talk is off or blocking the click when can_click is false, are not enforced here and are
 * left to callers. The counts are kept as strings, so a caller that needs a number has to parse
 * them.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * 动态广场topic
 */
public class TopicSquare extends BaseProtocol {

    /**
     * 话题 Tag id
     */
    private int id;

    /**
     * 话题 Tag 名称
     */
    private String name;

    /**
     * “立即参与” 按钮点击跳转地址
     */
    private String click_url;

    /**
     * TAG封面
     */
    private String image;

    /**
     * TAG姓名下的文案提示
     */
    private String sub_title;

    /**
     * 参与讨论文案提示，关闭状态隐藏
     */
    private String describe;

    /**
     * true开启，false关闭
     */
    private boolean is_show_join_talk;

    /**
     * 话题 Tag 下发布的动态总数
     */
    private String feed_amount;

    /**
     * 话题 Tag 下的评论总数
     */
    private String comment_amount;

    /**
     * 参与讨论人数
     */
    private String user_amount;

    /**
     * Tag top区域动态背景图
     */
    private String bg_image;

    /**
     * Tag top区域渐变背景色，起始颜色
     */
    private String start_bg_color;

    /**
     * Tag top区域渐变背景色，结束颜色
     */
    private String end_bg_color;

    /**
     * 是否可以点击进入话题H5，true可以，false不可以
     */
    private boolean can_click;


    /**
     * These two have no doc and are separate from bg_image and the start/end gradient colors. No
     * method links them.
     */
    private String bg_url;
    private String bg_color;

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    /**
     * Returned whether or not is_show_join_talk is on. The hiding described on the field happens
     * outside this class.
     */
    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public boolean isIs_show_join_talk() {
        return is_show_join_talk;
    }

    public void setIs_show_join_talk(boolean is_show_join_talk) {
        this.is_show_join_talk = is_show_join_talk;
    }

    /**
     * Kept as a string, so numeric use needs parsing, and Integer.parseInt would throw on a
     * formatted value such as one with a suffix.
     */
    public String getFeed_amount() {
        return feed_amount;
    }

    public void setFeed_amount(String feed_amount) {
        this.feed_amount = feed_amount;
    }

    public String getComment_amount() {
        return comment_amount;
    }

    public void setComment_amount(String comment_amount) {
        this.comment_amount = comment_amount;
    }

    public String getUser_amount() {
        return user_amount;
    }

    public void setUser_amount(String user_amount) {
        this.user_amount = user_amount;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getStart_bg_color() {
        return start_bg_color;
    }

    public void setStart_bg_color(String start_bg_color) {
        this.start_bg_color = start_bg_color;
    }

    public String getEnd_bg_color() {
        return end_bg_color;
    }

    public void setEnd_bg_color(String end_bg_color) {
        this.end_bg_color = end_bg_color;
    }

    /**
     * click_url is returned even when this is false, so callers must check this flag before
     * following it.
     */
    public boolean isCan_click() {
        return can_click;
    }

    public void setCan_click(boolean can_click) {
        this.can_click = can_click;
    }
}
