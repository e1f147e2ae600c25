/*
 * Holds a gift message's parsed ext: the gift's package id, name and icon, an int status code and
 * its tip text. Getters and setters pass them with no checks.
 */
package com.yy.leopard.business.msg.chat.bean;


/**
 * The ext of a gift message: the gift, its state and the tip shown under it.
 */
public class GiftMsgBean {
    private String giftPackageId;
    private String giftName;
    private String giftIcon;
    /**
     * giftStatus and statusTips are set separately, so updating one leaves the other as it was.
     */
    private int giftStatus;
    private String statusTips;

    public String getGiftPackageId() {
        return giftPackageId;
    }

    public void setGiftPackageId(String giftPackageId) {
        this.giftPackageId = giftPackageId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public int getGiftStatus() {
        return giftStatus;
    }

    public void setGiftStatus(int giftStatus) {
        this.giftStatus = giftStatus;
    }

    public String getStatusTips() {
        return statusTips;
    }

    public void setStatusTips(String statusTips) {
        this.statusTips = statusTips;
    }
}
