package com.yy.leopard.business.msg.notice.bean;

/**
 * Tells the notice list to reload.
 */
public class RefreshNoticeEvent {
}
