/*
 * Carries the addresses and details of one image or emoticon: four URL variants (file OSS, big,
 * preview, local), a size kept as text, an emoticon id and keyword, and a content string. Every
 * field has a plain getter and setter with no checks, so any field may be null. Setting one URL
 * never changes another.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Image extends Form {
    private String file_oss_url;
    private String big_url;
    private String preview_url;
    private String local_url;
    /**
     * The size is a String, not a number, so a caller that needs arithmetic must parse it and
     * handle null or non-numeric text.
     */
    private String size;
    private String emoticonId;
    private String emoticon_keyWord;
    private String content;

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getEmoticonId() {
        return emoticonId;
    }

    public void setEmoticonId(String emoticonId) {
        this.emoticonId = emoticonId;
    }

    public String getEmoticon_keyWord() {
        return emoticon_keyWord;
    }

    public void setEmoticon_keyWord(String emoticon_keyWord) {
        this.emoticon_keyWord = emoticon_keyWord;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
