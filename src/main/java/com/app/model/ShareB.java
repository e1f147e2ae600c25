package com.app.model;

import android.graphics.Bitmap;

import com.app.model.form.Form;

import callback.DownloadCallback;

/**
 * What is shared to WeChat: a link (title, content, url, icon) or an image; mements = to the
 * moments timeline instead of a chat. uri is the app://share/ url that asked for it and callback
 * hears the outcome.
 */
public class ShareB extends Form {
    public String title;
    public String content;
    public String url;
    public String icon;
    public String uri;
    public transient DownloadCallback callback;
    private boolean mements;
    private boolean shareImg;
    private transient Bitmap img_bitmap;
    private transient Bitmap compress_bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isMements() {
        return mements;
    }

    public void setMements(boolean mements) {
        this.mements = mements;
    }

    public boolean isShareImg() {
        return shareImg;
    }

    public void setShareImg(boolean shareImg) {
        this.shareImg = shareImg;
    }

    public Bitmap getImg_bitmap() {
        return img_bitmap;
    }

    public void setImg_bitmap(Bitmap img_bitmap) {
        this.img_bitmap = img_bitmap;
    }

    public Bitmap getCompress_bitmap() {
        return compress_bitmap;
    }

    public void setCompress_bitmap(Bitmap compress_bitmap) {
        this.compress_bitmap = compress_bitmap;
    }
}
