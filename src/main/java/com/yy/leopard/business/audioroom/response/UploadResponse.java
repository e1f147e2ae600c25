package com.yy.leopard.business.audioroom.response;

import com.yy.leopard.http.model.BaseResponse;

import java.util.List;

/**
 * Answer of a photo upload: the ids the server gave the photos.
 */
public class UploadResponse extends BaseResponse {
    private List<String> photoIds;

    public List<String> getPhotoIds() {
        return photoIds;
    }

    public void setPhotoIds(List<String> photoIds) {
        this.photoIds = photoIds;
    }
}
