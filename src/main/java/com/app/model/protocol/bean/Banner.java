/*
 * Holds one banner entry: an image URL, an optional SVGA animation URL, a redirect target, an id
 * and a description. It adds no logic beyond accessors and a logging string.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * banner
 */
public class Banner extends BaseProtocol {

    /**
     * 图片地址
     */
    private String image_url;
    /**
     * SVGA 地址
     */
    private String svga_url;
    /**
     * 跳转地址
     */
    private String redirect_url;
    /**
     * id
     */
    private String id;
    /**
     * 描述
     */
    private String description;

    public Banner() {
    }

    /**
     * Sets only the image URL; the other fields stay null, and toString prints them as null.
     */
    public Banner(String image_url) {
        this.image_url = image_url;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * Overrides the redirect accessor declared higher in the hierarchy, so reads and writes go
     * through this class's own redirect_url field.
     */
    @Override
    public String getRedirect_url() {
        return redirect_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    /**
     * Prints every field for logging, with any unset field shown as the text null.
     */
    @Override
    public String toString() {
        return "Banner{" +
                "image_url='" + image_url + '\'' +
                ", svga_url='" + svga_url + '\'' +
                ", redirect_url='" + redirect_url + '\'' +
                ", id='" + id + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
