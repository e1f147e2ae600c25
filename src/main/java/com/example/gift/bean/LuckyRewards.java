package com.example.gift.bean;

/**
 * One prize of a lucky gift: the multiple won (type), how many times, and the gift's price in gems.
 */
public class LuckyRewards {
    private int type;
    private int num;
    private int price;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
