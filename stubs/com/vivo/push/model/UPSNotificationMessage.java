// Stand-in for the vivo push SDK (com.vivo.push, never rebuilt here): a clicked notification.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
