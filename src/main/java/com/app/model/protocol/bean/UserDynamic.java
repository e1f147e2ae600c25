/*
 * Holds a user's post preview: text, type, image, click target, id and creation text. isText,
 * isImage and isVideo test the type string and are marked serialize=false, so they are not written
 * as JSON properties. A null or unrecognized type makes all three false.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

public class UserDynamic {
    private String content;
    private String type;
    private String image_url;
    private String click_url;
    /**
     * A string id, unlike the int ids in Topic and TopicSquare.
     */
    private String id;
    private String created_at_text;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    @JSONField(serialize = false)
    public boolean isText() {
        // Exact and case-sensitive: "Text" or a null type gives false.
        return TextUtils.equals(type, "text");
    }

    @JSONField(serialize = false)
    public boolean isImage() {
        return TextUtils.equals(type, "image");
    }

    @JSONField(serialize = false)
    public boolean isVideo() {
        return TextUtils.equals(type, "video");
    }

}
