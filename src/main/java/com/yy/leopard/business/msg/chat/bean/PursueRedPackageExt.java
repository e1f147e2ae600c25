package com.yy.leopard.business.msg.chat.bean;


/**
 * The ext of a pursue red packet: 0 not opened, 1 opened (the same fields as a red packet's ext).
 */
public class PursueRedPackageExt extends RedPackageExtBean {
}
