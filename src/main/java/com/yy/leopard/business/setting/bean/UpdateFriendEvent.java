package com.yy.leopard.business.setting.bean;

/**
 * Tells the friends and visitors screens to refresh what they show.
 */
public class UpdateFriendEvent {
}
