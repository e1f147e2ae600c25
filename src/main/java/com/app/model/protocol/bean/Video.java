/*
 * A Form describing one video by three URL strings (file_oss_url, video_url, preview_url) and a
 * long duration, each with a plain getter and setter.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Video extends Form {
    private String file_oss_url;
    private String video_url;
    private String preview_url;
    /**
     * Stored exactly as given; the code sets no unit or range for it, and it stays 0 until set.
     */
    private long duration;

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
