/*
 * Pairs an image url with a name through getters and setters. Both fields are null until set.
 */
package com.yy.leopard.business.audioroom.bean;


/**
 * A prize picture of the summer heart event.
 */
public class SummerHeartEffectBean {
    private String imageUrl;
    private String name;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
