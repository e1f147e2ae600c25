/*
 * Groups three separately filled User lists for one room together with its online count. Unlike
 * the other beans here, it does not extend BaseProtocol and has no action field.
 */
package com.app.model.protocol.bean;

import java.util.List;

public class LiveRankUser {
    /**
     * Both identifiers are Strings here, while LiveFight and LiveUser hold room_id as an int, so
     * comparing across them needs a conversion.
     */
    private String online_user_num;
    private String room_id;

    /**
     * Each list is returned as the same reference it was set with, and any of them may be null
     * independently.
     */
    private List<User> rawLiveRankList;
    private List<User> totalLiveRankList;
    private List<User> giftLiveRankList;

    public List<User> getGiftLiveRankList() {
        return giftLiveRankList;
    }

    public void setGiftLiveRankList(List<User> giftLiveRankList) {
        this.giftLiveRankList = giftLiveRankList;
    }

    public String getOnline_user_num() {
        return online_user_num;
    }

    public void setOnline_user_num(String online_user_num) {
        this.online_user_num = online_user_num;
    }

    public List<User> getRawLiveRankList() {
        return rawLiveRankList;
    }

    public void setRawLiveRankList(List<User> rawLiveRankList) {
        this.rawLiveRankList = rawLiveRankList;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public List<User> getTotalLiveRankList() {
        return totalLiveRankList;
    }

    public void setTotalLiveRankList(List<User> totalLiveRankList) {
        this.totalLiveRankList = totalLiveRankList;
    }

}
