/*
 * Holds one occupant of a numbered seat together with display data: avatar and frame, nickname,
 * mic state, noble level and ranking score. Instances are filled through the setters and read
 * through the getters. The number field decides the seat kind, and isHostSeat and isGuestMics
 * derive from it. The select flag, isHostSeat and isGuestMics carry fastjson serialize=false, so
 * they stay client-side and are not written out as JSON properties.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import com.app.model.protocol.BaseProtocol;

/**
 * 直播间麦位用户信息
 */
public class SeatUser extends BaseProtocol {

    // 麦克风开启状态
    public static final int MIC_STATUS_OPEN = 1;
    // 麦克风关闭状态
    public static final int MIC_STATUS_CLOSE = 0;

    /**
     * Printed by toString through its own toString, so a null frame shows as "null" there.
     */
    private AvatarFrameInfo avatar_frame_info;
    private String avatar_url;
    // 表情链接
    private String emoticon_url;
    // 麦克风框链接
    private String mic_frame_url;
    // 麦克风状态
    private int mic_status;
    // 昵称
    private String nickname;
    // 贵族等级
    private int noble_level;
    // -2:嘉宾麦 -1:房主麦 0、1、2、3、4、5、6、7、8、9 ...下麦位
    private int number;
    // 排名分数
    private int score;
    // 排名文字显示
    private String score_text;
    // 性别
    private int sex;
    // 选中状态
    private boolean select;

    private int user_id;

    @Override
    public String toString() {
        // Leaves out emoticon_url and select, so two seats that differ only in those print the
        // same.
        return "SeatUser{" +
                "number=" + number +
                ", user_id=" + user_id +
                ", sex=" + sex +
                ", nickname='" + nickname + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", mic_status=" + mic_status +
                ", mic_frame_url='" + mic_frame_url + '\'' +
                ", score=" + score +
                ", score_text='" + score_text + '\'' +
                ", noble_level=" + noble_level +
                ", avatar_frame_info=" + avatar_frame_info +
                '}';
    }

    @Override
    public int getUser_id() {
        return user_id;
    }

    @Override
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public AvatarFrameInfo getAvatar_frame_info() {
        return avatar_frame_info;
    }

    public void setAvatar_frame_info(AvatarFrameInfo avatar_frame_info) {
        this.avatar_frame_info = avatar_frame_info;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getEmoticon_url() {
        return emoticon_url;
    }

    public void setEmoticon_url(String emoticon_url) {
        this.emoticon_url = emoticon_url;
    }

    public String getMic_frame_url() {
        return mic_frame_url;
    }

    public void setMic_frame_url(String mic_frame_url) {
        this.mic_frame_url = mic_frame_url;
    }

    /**
     * The stored value is meant to match MIC_STATUS_OPEN (1) or MIC_STATUS_CLOSE (0), but neither
     * the setter nor the getter checks it, so any other int passes through unchanged.
     */
    public int getMic_status() {
        return mic_status;
    }

    public void setMic_status(int mic_status) {
        this.mic_status = mic_status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScore_text() {
        return score_text;
    }

    public void setScore_text(String score_text) {
        this.score_text = score_text;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Marked serialize=false so the selection state stays local and is not written as a JSON
     * property.
     */
    @JSONField(serialize = false)
    public boolean isSelect() {
        return select;
    }

    @JSONField(serialize = false)
    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * 房主麦位
     */
    @JSONField(serialize = false)
    public boolean isHostSeat() {
        // Returns true only for -1. A default instance has number 0, so until the setter runs it
        // counts as ordinary seat 0 and not as the host seat.
        return this.number == -1 ? true : false;
    }

    /**
     * 嘉宾麦位
     */
    @JSONField(serialize = false)
    public boolean isGuestMics() {
        // Returns true only for -2. Any value from 0 upward gives false here and also in
        // isHostSeat.
        return this.number == -2 ? true : false;
    }
}
