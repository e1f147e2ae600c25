/*
 * Describes one emoticon image by two urls, a name, an id, width, height, content and keyword.
 * Only content and emoticon_keyword are writable. width and height are ints that stay 0 when
 * absent, so any aspect ratio computed from them must guard against dividing by zero.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class EmoticonImage extends Form {
    private String content;
    private String file_url;
    private String emoticon_keyword;
    private int width;
    private int height;
    private String id;
    private String image_url;
    private String name;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getEmoticon_keyword() {
        return emoticon_keyword;
    }

    public void setEmoticon_keyword(String emoticon_keyword) {
        this.emoticon_keyword = emoticon_keyword;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }
}
