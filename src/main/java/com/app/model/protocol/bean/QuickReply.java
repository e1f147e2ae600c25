/*
 * Describes one quick reply: an id, a remark, a status int with its own text, a file URL and a
 * duration. status and status_text are separate fields, so nothing here keeps the text in step
 * with the code.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class QuickReply extends Form {
    private String remark;
    private int status;
    private String status_text;
    private int duration;
    private int id;
    private String file_url;

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getFile_url() {
        return file_url;
    }
}
