/*
 * A Form of three strings, preview_image_url, title and cover_video_url, with getters but no
 * setters, so the values are filled outside these methods.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class VideoExample extends Form {
    private String preview_image_url;
    private String title;
    private String cover_video_url;

    public String getPreview_image_url() {
        return preview_image_url;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_video_url() {
        return cover_video_url;
    }
}
