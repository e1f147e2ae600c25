package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class AvatarFrameInfo extends Form {
    private String square_tag_url;
    private String round_tag_url;
    private boolean image;
    private boolean svga;

    public AvatarFrameInfo() {
    }

    /** a frame given by one picture or svga url, used for both the square and the round avatar */
    public AvatarFrameInfo(String frameUrl) {
        this.square_tag_url = frameUrl;
        this.round_tag_url = frameUrl;
    }

    public String getSquare_tag_url() {
        return square_tag_url;
    }

    public String getRound_tag_url() {
        return round_tag_url;
    }

    public boolean isImage() {
        return image;
    }

    public boolean isSvga() {
        return svga;
    }
}
