package com.yy.leopard.business.setting.bean;

/**
 * Tells the screens showing the user's head photo and points to refresh.
 */
public class UpdateHeadEvent {
}
