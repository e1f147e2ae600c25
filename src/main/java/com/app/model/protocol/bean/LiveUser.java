/*
 * Extends CoreUser with live-room fields: a level object, a room id, a user count and four
 * separate fight status ints. splitTitle and isRecommend sit beside the protocol fields, but their
 * accessors are marked serialize=false, so fastjson leaves them out when it writes the object.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LiveUser extends CoreUser{
    private Level live_level_info;
    /**
     * Four independent status ints that all default to 0 when their keys are absent. Nothing here
     * interprets their values.
     */
    private int fight_status;
    private int room_id;
    private int friend_fight_status;
    private int recommend_fight_status;
    private int match_fight_status;




    /**
     * Because the getter is named isRecommend, fastjson would see a recommend property.
     * serialize=false on it keeps the flag out of written JSON.
     */
    private String splitTitle;
    private boolean isRecommend;

    /**
     * The explicit 0 equals Java's default, so an absent user_num key and a sent 0 look the same.
     */
    private int user_num=0;

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public Level getLive_level_info() {
        return live_level_info;
    }

    public void setLive_level_info(Level live_level_info) {
        this.live_level_info = live_level_info;
    }

    public int getFight_status() {
        return fight_status;
    }

    public void setFight_status(int fight_status) {
        this.fight_status = fight_status;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getFriend_fight_status() {
        return friend_fight_status;
    }

    public void setFriend_fight_status(int friend_fight_status) {
        this.friend_fight_status = friend_fight_status;
    }

    public int getRecommend_fight_status() {
        return recommend_fight_status;
    }

    public void setRecommend_fight_status(int recommend_fight_status) {
        this.recommend_fight_status = recommend_fight_status;
    }

    public int getMatch_fight_status() {
        return match_fight_status;
    }

    public void setMatch_fight_status(int match_fight_status) {
        this.match_fight_status = match_fight_status;
    }

    @JSONField(serialize = false)
    public boolean isRecommend() {
        return isRecommend;
    }

    @JSONField(serialize = false)
    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    @JSONField(serialize = false)
    public String getSplitTitle() {
        return splitTitle;
    }

    @JSONField(serialize = false)
    public void setSplitTitle(String splitTitle) {
        this.splitTitle = splitTitle;
    }

    /**
     * Lists only the six live fields. user_num, splitTitle, isRecommend and everything inherited
     * from CoreUser are left out.
     */
    @Override
    public String toString() {
        return "LiveUser{" +
                "live_level_info=" + live_level_info +
                ", fight_status=" + fight_status +
                ", room_id=" + room_id +
                ", friend_fight_status=" + friend_fight_status +
                ", recommend_fight_status=" + recommend_fight_status +
                ", match_fight_status=" + match_fight_status +
                '}';
    }
}
