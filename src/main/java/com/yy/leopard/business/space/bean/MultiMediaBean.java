/*
 * Holds one media entry of a user: its list item type, id, media type, file url, first-frame path,
 * length, size, status and a second id. itemType serves the adapters through MultiItemEntity,
 * while type says what kind of media this is, and the two fields are set separately.
 */
package com.yy.leopard.business.space.bean;

import com.youyuan.engine.core.adapter.entity.MultiItemEntity;

/**
 * A picture, video or voice of a user (type 1 picture, 3 video, 4 voice), with its file, first frame and length.
 */
public class MultiMediaBean implements MultiItemEntity {
    /**
     * itemType is the adapter row type returned by getItemType, and it is independent of the media
     * type below.
     */
    private int itemType;
    private String id;
    private int type;
    private String fileUrl;
    private String firstImagePath;
    /**
     * time, width and height are plain ints; this class fixes no units for them.
     */
    private int time;
    private int width;
    private int height;
    private int status;
    /**
     * mongoId is a second id next to id. Both are strings and neither is checked.
     */
    private String mongoId;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMongoId() {
        return mongoId;
    }

    public void setMongoId(String mongoId) {
        this.mongoId = mongoId;
    }
}
