/*
 * Describes one menu entry by an int icon id, a title and a url, plus a warning status,
 * description and tip. Those last three have neither setters nor constructor arguments, so they
 * stay at 0 or null for entries built in code.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class AppMenu extends Form {
    /**
     * 0 when the entry was made with the no-argument constructor and nothing filled the field.
     */
    private int resid;
    private String title;
    private String url;
    private int warning_status;
    private String description;
    private String tip;

    public AppMenu() {
    }

    /** a fixed menu entry: title, the page url it opens, its icon */
    public AppMenu(String title, String url, int resid) {
        this.title = title;
        this.url = url;
        this.resid = resid;
    }

    public int getResid() {
        return resid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getWarning_status() {
        return warning_status;
    }

    public String getDescription() {
        return description;
    }

    public String getTip() {
        return tip;
    }
}
