/*
 * Holds a red packet message's ext: a status code, the packet's id and a tip. PursueRedPackageExt
 * extends it with no fields of its own, so both parse the same shape.
 */
package com.yy.leopard.business.msg.chat.bean;


/**
 * The ext of a red packet: 0 not opened, 1 opened.
 */
public class RedPackageExtBean {
    private int redPackageStatus;
    private String redPackageId;
    private String tips;

    public int getRedPackageStatus() {
        return redPackageStatus;
    }

    public void setRedPackageStatus(int redPackageStatus) {
        this.redPackageStatus = redPackageStatus;
    }

    public String getRedPackageId() {
        return redPackageId;
    }

    public void setRedPackageId(String redPackageId) {
        this.redPackageId = redPackageId;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
