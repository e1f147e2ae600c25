/*
 * Plain holder of one ad's id, slot, picture address, link address, link type and app download
 * address. In AdApkDownloadUtil.handleAdClick, a non-empty apkUrl makes a tap open the download
 * instead of the link; that method does not read linkType.
 */
package com.yy.leopard.business.square.bean;


/**
 * An ad of the app's own ad slots: where it shows (position), its picture and where it leads.
 */
public class AdBean {
    private String adId;
    private String position;
    private String picUrl;
    private String linkUrl;
    private int linkType;
    private String apkUrl;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
