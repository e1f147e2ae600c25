package com.yy.leopard.business.friends;

/**
 * Tells the chat with a user (and the chat list) that its messages changed.
 */
public class RefreshChatEvent {
    private final String userId;

    public RefreshChatEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
