/*
 * The result of a like action: a success flag, an error reason, and three like counts kept as
 * strings (total, avatar and audio). The counts are not parsed. error_reason is a separate field
 * from success, and nothing here requires it to be set when success is false.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Like extends BaseProtocol {
    private boolean success;
    private String like_num;
    private String error_reason;
    private String avatar_like_num;
    private String audio_like_num;

    public boolean isSuccess() {
        return success;
    }

    public String getLike_num() {
        return like_num;
    }

    public String getError_reason() {
        return error_reason;
    }

    public String getAvatar_like_num() {
        return avatar_like_num;
    }

    public String getAudio_like_num() {
        return audio_like_num;
    }
}
