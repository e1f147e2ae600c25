package com.yy.leopard.business.friends;

/**
 * Tells the message inbox to reload its conversations.
 */
public class RefreshMessageInboxEvent {
}
