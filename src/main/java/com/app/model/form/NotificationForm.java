/*
 * Carries the parts of one notification: title, text, image url, link, activity class, id, and the
 * sound and auto-cancel values. It declares getters only; no method of the class sets its fields.
 */
package com.app.model.form;

public class NotificationForm extends Form {
    private String client_url;
    private String imageUrl;
    private Class<?> activity;
    private boolean startLauncher;
    private String title;
    private String content;
    private int id;
    private boolean autoCancel;
    private int hasSound;

    public String getClient_url() {
        return client_url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Class<?> getActivity() {
        return activity;
    }

    public boolean isStartLauncher() {
        return startLauncher;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public int getHasSound() {
        return hasSound;
    }
}
