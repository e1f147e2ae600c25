package com.example.gift.bean;

/**
 * A gift as the square's "talk without VIP" offer hands it on: its big picture.
 */
public class Gift {
    private String giftImgBig;

    public String getGiftImgBig() {
        return giftImgBig;
    }

    public void setGiftImgBig(String giftImgBig) {
        this.giftImgBig = giftImgBig;
    }
}
