/*
 * Holds one album item, image or video, whose snake_case fields mirror JSON keys, plus a
 * placeholder resource and a selection flag kept on the object. It is Serializable, so it can
 * travel whole through Java serialization. isVideo and isAvatar compute flags from the imageType
 * and type strings rather than storing them.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import java.io.Serializable;

public class Album implements Serializable {
    private String dynamic_image_url;
    /**
     * Starts at -1, as do placeholderRes and status, so a value never assigned reads as -1 rather
     * than 0.
     */
    private int file_auth = -1;//权限
    private String file_url;//原文件链接地址
    private String id;//图片ID
    private String imageType;//判断这个是视频还是图片
    private String image_url;//图片地址
    private boolean is_like;// 是否點贊
    private String like_num;//点赞数量
    private int placeholderRes = -1; //占位图片
    private String preview_url;//小预览图
    private String prpreview_url;
    private String small_url;//小图
    private int status = -1;
    private String type;//图片类型  avatar
    private boolean selected;

    public Album() {

    }

    /**
     * Sets only the placeholder, so all URLs, id and type stay null and isVideo returns false.
     */
    public Album(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    /**
     * Sets only image_url, so placeholderRes, file_auth and status keep their -1 defaults.
     */
    public Album(String image_url) {
        this.image_url = image_url;
    }

    public String getDynamic_image_url() {
        return dynamic_image_url;
    }

    public int getFile_auth() {
        return file_auth;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getId() {
        return id;
    }

    public String getImageType() {
        return imageType;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLike_num() {
        return like_num;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getSmall_url() {
        return small_url;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    /**
     * Matches "avatar" exactly and case-sensitively, and a null type gives false. Unlike isVideo
     * it has no serialize = false, so fastjson writes it out as an avatar property when
     * serializing.
     */
    public boolean isAvatar() {
        return TextUtils.equals("avatar", type);
    }

    public boolean isIs_like() {
        return is_like;
    }

    /**
     * Nothing excludes it from serialization, so the selection state is written out as selected
     * along with the data fields.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Kept out of fastjson output, so the derived flag is never written as a video key; only the
     * exact lowercase string video counts.
     */
    @JSONField(serialize = false)
    public boolean isVideo() {
        // imageType may be null here; calling equals on the literal gives false for a null value.
        if ("video".equals(imageType))
            return true;
        else
            return false;
    }

    public void setDynamic_image_url(String dynamic_image_url) {
        this.dynamic_image_url = dynamic_image_url;
    }

    public void setFile_auth(int file_auth) {
        this.file_auth = file_auth;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public void setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
