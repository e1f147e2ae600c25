package com.yy.leopard.business.audioroom.eventbus;

/**
 * Asks the voice room to show the info card of a user.
 */
public class ShowUserInfoCardEvent {
    private final long userId;
    private final String nickName;

    public ShowUserInfoCardEvent(long userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
