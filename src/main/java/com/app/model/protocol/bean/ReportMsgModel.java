/*
 * Bundles three strings, model, action and chat_ids, each with a getter and a setter, so a caller
 * fills them before passing the object on. chat_ids is one String, not a list.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ReportMsgModel extends Form {
    private String model;
    private String action;
    private String chat_ids;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getChat_ids() {
        return chat_ids;
    }

    public void setChat_ids(String chat_ids) {
        this.chat_ids = chat_ids;
    }
}
