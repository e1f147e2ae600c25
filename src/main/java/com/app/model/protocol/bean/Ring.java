/*
 * Holds a success flag that has only a getter, and an image URL that callers may read or replace
 * through its setter.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Ring extends BaseProtocol {
    private boolean success;
    private String image_url;

    public boolean isSuccess() {
        return success;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
