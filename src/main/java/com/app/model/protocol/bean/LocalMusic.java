/*
 * Describes one music file on the device by name, path and duration in ms, plus a select flag that
 * callers can toggle to mark it chosen. All fields have setters that do no checks.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class LocalMusic extends Form {
    private String name;
    private String path;
    /** length in ms */
    private long duration;
    private boolean select;

    /**
     * Leaves every field at its default: null strings, duration 0 and select false.
     */
    public LocalMusic() {
    }

    /**
     * The argument order is name, duration, path. name and path are both Strings, so passing them
     * swapped compiles without error. select starts false.
     */
    public LocalMusic(String name, long duration, String path) {
        this.name = name;
        this.duration = duration;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
