/*
 * Describes one chat line of a voice room as a set of independent boolean kinds (enter, leave,
 * gift, kickOut and others), plus the room id, sender, text and image URL. No field has a setter,
 * and nothing here makes the flags exclusive, so several may be true at once. A reader decides
 * which one to act on through its own order of checks. Unset booleans are false and unset
 * references are null.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class RoomChat extends Form {
    private String voice_room_id;
    private boolean close;
    private boolean enter;
    /**
     * The sender is a full User, so its helpers such as getShowName and isNoble can be used on it
     * directly.
     */
    private User sender;
    private boolean systemTip;
    private boolean leave;
    private boolean back;
    private boolean notify;
    private String content;
    private boolean tips;
    private boolean forbidden;
    private boolean recovery;
    private boolean setOperator;
    private boolean kickOut;
    private boolean redTip;
    private String image_url;
    private boolean needClick;
    private boolean gift;
    private boolean follow;
    private boolean like;

    public String getVoice_room_id() {
        return voice_room_id;
    }

    public boolean isClose() {
        return close;
    }

    public boolean isEnter() {
        return enter;
    }

    public User getSender() {
        return sender;
    }

    public boolean isSystemTip() {
        return systemTip;
    }

    public boolean isLeave() {
        return leave;
    }

    public boolean isBack() {
        return back;
    }

    public boolean isNotify() {
        return notify;
    }

    public String getContent() {
        return content;
    }

    public boolean isTips() {
        return tips;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public boolean isRecovery() {
        return recovery;
    }

    public boolean isSetOperator() {
        return setOperator;
    }

    public boolean isKickOut() {
        return kickOut;
    }

    public boolean isRedTip() {
        return redTip;
    }

    public String getImage_url() {
        return image_url;
    }

    public boolean isNeedClick() {
        return needClick;
    }

    public boolean isGift() {
        return gift;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isLike() {
        return like;
    }
}
