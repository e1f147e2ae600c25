/*
 * Holds an audio clip's two url strings, a long duration and a quick_reply_id. quick_reply_id has
 * a getter but no setter, so it stays 0 unless the field is filled in from outside.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Audio extends Form {
    private String file_oss_url;
    private String audio_url;
    private long duration;
    private int quick_reply_id;

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getQuick_reply_id() {
        return quick_reply_id;
    }
}
