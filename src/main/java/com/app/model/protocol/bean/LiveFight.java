/*
 * Carries one fight event for a live room: action names the event, the plain fields hold this
 * side's values and the other_* fields hold the opposing room's. fastjson fills it through the
 * setters. Each action predicate compares action with one literal and carries serialize=false, so
 * none appears as a property when the object is written. Three fields start from values set here
 * rather than Java defaults: fromHttp false, current_step -1 and mic_status 1. Each keeps that
 * value whenever the payload omits its key.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class LiveFight extends BaseProtocol {


    private int fight_id;
    /**
     * Discriminator for the predicates below. A null action matches none of them, since
     * TextUtils.equals is false when only one side is null.
     */
    private String action;
    /**
     * result and other_result, like score and other_score, pair this side with the opposing side.
     * Nothing here interprets their values, and all default to 0.
     */
    private int result;
    private int other_result;
    private String other_nickname;
    private int other_user_id;
    private int room_id;
    private int other_room_id;
    private String other_avatar_url;
    private int other_noble_level;
    private int live_status;
    private int status;
    private int score;
    private int other_score;
    private int seconds;
    private String live_describe;
    /**
     * Either ranking list may be null when its key is missing. The getters return the stored
     * reference, not a copy.
     */
    private List<User> ranks;
    private List<User> other_ranks;
    private String content;
    private String tips;
    private String title;
    /**
     * Kept separate from score and seconds. Nothing in this class derives one from the other, so
     * each comes straight from its own key.
     */
    private int total_score;
    private int total_seconds;
    private int duration;
    /**
     * begin_at and end_at are ints, unlike InterAction's long created_at, so any value sent for
     * them must fit in 32 bits.
     */
    private int begin_at;
    private int end_at;
    private int punish_seconds;

    /**
     * Nested bean that stays null when the payload has no fight_channel_info key.
     */
    private FightChannelInfo fight_channel_info;



    /**
     * isFromHttp and setFromHttp form a fromHttp bean property with no serialize=false, so
     * fastjson also writes it out and would read it from a fromHttp key.
     */
    private boolean fromHttp = false;  //主要用来标识是否是http接口获取到的数据

    /**
     * -1 is what remains when no current_step key arrives, so it can be told apart from an
     * explicitly sent 0.
     */
    private int current_step = -1;
    /**
     * Starts at 1, so a payload without mic_status keeps 1 rather than Java's default 0.
     */
    private int mic_status = 1;  //麦克风状态


    /**
     * Recomputed from action on every call. serialize=false stops fastjson from writing an
     * updateMicStatus property.
     */
    @JSONField(serialize = false)
    public boolean isUpdateMicStatus() {
        return TextUtils.equals("update_mic_status", action);
    }

    @JSONField(serialize = false)
    public boolean isUpdateOtherStatus() {
        return TextUtils.equals("update_other_status", action);
    }

    public boolean isFromHttp() {
        return fromHttp;
    }

    public void setFromHttp(boolean fromHttp) {
        this.fromHttp = fromHttp;
    }

    public int getCurrent_step() {
        return current_step;
    }

    public void setCurrent_step(int current_step) {
        this.current_step = current_step;
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }

    public int getTotal_seconds() {
        return total_seconds;
    }

    public void setTotal_seconds(int total_seconds) {
        this.total_seconds = total_seconds;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getBegin_at() {
        return begin_at;
    }

    public void setBegin_at(int begin_at) {
        this.begin_at = begin_at;
    }

    public int getEnd_at() {
        return end_at;
    }

    public void setEnd_at(int end_at) {
        this.end_at = end_at;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPunish_seconds() {
        return punish_seconds;
    }

    public void setPunish_seconds(int punish_seconds) {
        this.punish_seconds = punish_seconds;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public FightChannelInfo getFight_channel_info() {
        return fight_channel_info;
    }

    public void setFight_channel_info(FightChannelInfo fight_channel_info) {
        this.fight_channel_info = fight_channel_info;
    }

    public int getOther_room_id() {
        return other_room_id;
    }

    public void setOther_room_id(int other_room_id) {
        this.other_room_id = other_room_id;
    }

    public List<User> getOther_ranks() {
        return other_ranks;
    }

    public void setOther_ranks(List<User> other_ranks) {
        this.other_ranks = other_ranks;
    }

    public int getFight_id() {
        return fight_id;
    }

    public void setFight_id(int fight_id) {
        this.fight_id = fight_id;
    }

    public int getOther_score() {
        return other_score;
    }

    public void setOther_score(int other_score) {
        this.other_score = other_score;
    }

    public int getMic_status() {
        return mic_status;
    }

    public void setMic_status(int mic_status) {
        this.mic_status = mic_status;
    }

    public List<User> getRanks() {
        return ranks;
    }

    public void setRanks(List<User> ranks) {
        this.ranks = ranks;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLive_describe() {
        return live_describe;
    }

    public void setLive_describe(String live_describe) {
        this.live_describe = live_describe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getOther_result() {
        return other_result;
    }

    public void setOther_result(int other_result) {
        this.other_result = other_result;
    }

    public String getOther_nickname() {
        return other_nickname;
    }

    public void setOther_nickname(String other_nickname) {
        this.other_nickname = other_nickname;
    }

    public int getOther_user_id() {
        return other_user_id;
    }

    public void setOther_user_id(int other_user_id) {
        this.other_user_id = other_user_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getOther_avatar_url() {
        return other_avatar_url;
    }

    public void setOther_avatar_url(String other_avatar_url) {
        this.other_avatar_url = other_avatar_url;
    }

    public int getOther_noble_level() {
        return other_noble_level;
    }

    public void setOther_noble_level(int other_noble_level) {
        this.other_noble_level = other_noble_level;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    @JSONField(serialize = false)
    public boolean isCreate() {
        return TextUtils.equals("create", action);
    }

    @JSONField(serialize = false)
    public boolean isOnceMore() {
        return TextUtils.equals("once_more", action);
    }

    /**
     * Whole-string match: action "once_more_invite" satisfies only this predicate, not isOnceMore
     * or isInvite, because TextUtils.equals does not compare prefixes or substrings.
     */
    @JSONField(serialize = false)
    public boolean isOnceMoreInvite() {
        return TextUtils.equals("once_more_invite", action);
    }

    @JSONField(serialize = false)
    public boolean isInvite() {
        return TextUtils.equals("invite", action);
    }

    /**
     * Distinct from isInvite: "cancel_invite" returns true here and false there.
     */
    @JSONField(serialize = false)
    public boolean isCancelInvite() {
        return TextUtils.equals("cancel_invite", action);
    }

    @JSONField(serialize = false)
    public boolean isRejectInvite() {
        return TextUtils.equals("reject_invite", action);
    }

    @JSONField(serialize = false)
    public boolean isUpdateScore() {
        return TextUtils.equals("update_score", action);
    }

    @JSONField(serialize = false)
    public boolean isUpdateRank() {
        return TextUtils.equals("update_rank", action);
    }

    @JSONField(serialize = false)
    public boolean isTips() {
        return TextUtils.equals("tips", action);
    }

    /**
     * pk_begin, punish_begin and pk_close are three separate literals. Nothing in this class
     * enforces any order in which they arrive.
     */
    @JSONField(serialize = false)
    public boolean isPkBegin() {
        return TextUtils.equals("pk_begin", action);
    }

    @JSONField(serialize = false)
    public boolean isPunishBegin() {
        return TextUtils.equals("punish_begin", action);
    }

    @JSONField(serialize = false)
    public boolean isPkClose() {
        return TextUtils.equals("pk_close", action);
    }


    /**
     * Prints ten identifying fields only. Scores, timers, rank lists, text fields and the three
     * defaulted fields are left out.
     */
    @Override
    public String toString() {
        return "LiveFight{" +
                "fight_id=" + fight_id +
                ", action='" + action + '\'' +
                ", result=" + result +
                ", other_result=" + other_result +
                ", live_status=" + live_status +
                ", other_user_id=" + other_user_id +
                ", other_nickname='" + other_nickname + '\'' +
                ", room_id=" + room_id +
                ", other_room_id=" + other_room_id +
                ", status=" + status +
                '}';
    }
}
