/*
 * Describes a small tag attached to a chat: a kind in content_type, text content and an optional
 * image URL. isImage, isSvga and isText classify the tag by comparing content_type exactly and
 * case-sensitively.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

public class ChatTag {
    /**
     * 类型
     */
    private String content_type;

    /**
     * 内容
     */
    private String content;
    /**
     * 图片地址
     */
    private String image_url;

    /**
     * Leaves every field null, so all three is-methods return false until content_type is set.
     */
    public ChatTag(){

    }

    /**
     * Leaves image_url null; the three-argument form sets it as well.
     */
    public ChatTag(String content_type, String content) {
        this.content_type = content_type;
        this.content = content;
    }

    public ChatTag(String content_type, String content, String image_url) {
        this.content_type = content_type;
        this.content = content;
        this.image_url = image_url;
    }

    public String getContent() {
        return content;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * serialize = false keeps these derived flags out of fastjson output, so serialized tags carry
     * only the three stored fields.
     */
    @JSONField(serialize = false)
    public boolean isImage(){
        return TextUtils.equals("image",content_type);
    }

    @JSONField(serialize = false)
    public boolean isSvga(){
        return TextUtils.equals("svga",content_type);
    }

    @JSONField(serialize = false)
    public boolean isText(){
        return TextUtils.equals("text",content_type);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public String toString() {
        return "ChatTag{" +
                "content_type='" + content_type + '\'' +
                ", content='" + content + '\'' +
                ", image_url='" + image_url + '\'' +
                '}';
    }
}
