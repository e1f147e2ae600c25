package com.yy.leopard.business.space.event;

/**
 * Posted after a task reward was taken, so screens showing the user's props refresh.
 */
public class GetGiftEvent {
}
