/*
 * Extends BaseResponse, so one object carries both the room fields and the outcome of the detail
 * call. AudioRoomModel posts it to its detail LiveData after success and after failure alike.
 * Everything else is plain getters and setters.
 */
package com.yy.leopard.business.audioroom.bean;

import com.yy.leopard.business.user.bean.SimpleUserInfo;
import com.yy.leopard.http.model.BaseResponse;

/**
 * A voice room: its owner, name, notice, icon, level and counts; status/toastMsg come with the detail answer.
 */
public class AudioRoomInfoBean extends BaseResponse {
    /**
     * Defaults to an empty string rather than null, so a bean whose roomId was never set can still
     * be compared or used as text without a null check.
     */
    private String roomId = "";
    private String name;
    private String notice;
    private String icon;
    private String levelIcon;
    private int onlineUserCount;
    private int fansCount;
    /**
     * An int that is 0 until set. AudioRoomModel.followAudioRoom takes the same kind of value: 1
     * to follow, 0 to stop.
     */
    private int followStatus;
    /**
     * An int flag that is 0 until the server sets it. Nothing in this class reads it.
     */
    private int canEdit;
    /**
     * Null until set. There is no default owner, so readers must allow for a missing user.
     */
    private SimpleUserInfo userInfo;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(int canEdit) {
        this.canEdit = canEdit;
    }

    public SimpleUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SimpleUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
