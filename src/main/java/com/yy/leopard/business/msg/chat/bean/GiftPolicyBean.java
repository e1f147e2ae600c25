package com.yy.leopard.business.msg.chat.bean;


/**
 * The ext of a gift policy message: 0 not taken yet.
 */
public class GiftPolicyBean {
    private int giftStatus;
    private String tips;

    public int getGiftStatus() {
        return giftStatus;
    }

    public void setGiftStatus(int giftStatus) {
        this.giftStatus = giftStatus;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
