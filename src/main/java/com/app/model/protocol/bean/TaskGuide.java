/*
 * Holds two read-only URL strings, a client URL and an icon URL. User exposes one of these objects
 * through getTask_guide.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class TaskGuide extends Form {
    private String profile_client_url;
    private String profile_icon_url;

    public String getProfile_client_url() {
        return profile_client_url;
    }

    public String getProfile_icon_url() {
        return profile_icon_url;
    }
}
