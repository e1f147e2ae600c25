package com.yy.leopard.business.msg.notice.bean;

/**
 * A notice asked to be shown at once as a popup (its ext is kept under "ext_force_pop").
 */
public class ForcePopEvent {
}
