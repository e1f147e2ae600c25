/*
 * Holds one feed post: its author User, text content, an attached TopicSquare, city and time
 * texts, official and monologue markers, media fields and counters. is_like, like_num, comment_num
 * and is_ringed have setters, so these four are the state code can change on a loaded post;
 * everything else is read-only. success and error_reason travel alongside the post data.
 */
package com.app.model.protocol.bean;

import com.app.model.form.VideoForm;

import com.app.model.protocol.BaseProtocol;
import com.app.model.form.Form;

public class Dynamic extends BaseProtocol {
    private User user;
    private boolean is_ringed;
    private String id;
    private boolean success;
    private String error_reason;
    private boolean is_like;
    /**
     * Counts are kept as text, so changing one after a like or comment means parsing it, adjusting
     * it and writing a string back; a non-numeric value would break that parse.
     */
    private String like_num;
    private String comment_num;
    /** the comment input's max length (0: no limit given) */
    private int comment_length;
    private boolean is_official;
    private String official_tag_url;
    private String show_at_text;
    private String city_name;
    private boolean is_monologue;
    private String monologue_at_text;
    private String content;
    private TopicSquare talk;
    private boolean video;
    private String audio_url;
    /**
     * Duration is kept as a String here, unlike Audio's long duration, so it needs parsing before
     * any arithmetic.
     */
    private String duration;
    /**
     * Both url arrays are returned as stored rather than copied, so writes into them change this
     * post; either array may be null when absent.
     */
    private String[] preview_urls;
    private String videoPreviewUrl;
    private VideoForm videoForm;
    /**
     * An int status that is 0 when unset.
     */
    private int status;
    private String[] file_urls;

    public User getUser() {
        return user;
    }

    public boolean isIs_ringed() {
        return is_ringed;
    }

    public void setIs_ringed(boolean is_ringed) {
        this.is_ringed = is_ringed;
    }

    public String getId() {
        return id;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError_reason() {
        return error_reason;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public String getLike_num() {
        return like_num;
    }

    public int getComment_length() {
        return comment_length;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public boolean isIs_official() {
        return is_official;
    }

    public String getOfficial_tag_url() {
        return official_tag_url;
    }

    public String getShow_at_text() {
        return show_at_text;
    }

    public String getCity_name() {
        return city_name;
    }

    public boolean isIs_monologue() {
        return is_monologue;
    }

    public String getMonologue_at_text() {
        return monologue_at_text;
    }

    public String getContent() {
        return content;
    }

    public TopicSquare getTalk() {
        return talk;
    }

    public boolean isVideo() {
        return video;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getDuration() {
        return duration;
    }

    public String[] getPreview_urls() {
        return preview_urls;
    }

    public String getVideoPreviewUrl() {
        return videoPreviewUrl;
    }

    public VideoForm getVideoForm() {
        return videoForm;
    }

    public int getStatus() {
        return status;
    }

    public String[] getFile_urls() {
        return file_urls;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }
}
