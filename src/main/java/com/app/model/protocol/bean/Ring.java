package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Ring extends BaseProtocol {
    private boolean success;
    private String error_reason;
    private String image_url;
    private int error_code;

    public boolean isSuccess() {
        return success;
    }

    public String getError_reason() {
        return error_reason;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getError_code() {
        return error_code;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
