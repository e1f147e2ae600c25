/*
 * Describes one level: the int level, three icon URLs (level, left, right), describe and
 * descriptions texts, a click URL, and two ints named molecule and fraction. Only level and
 * level_icon_url can be changed; the other fields are private and read-only here.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Level extends Form {
    /**
     * These two fields are public and also have setters, so a direct write bypasses the setter.
     * Both paths store the same value, since the setters do no checks.
     */
    public int level;
    public String level_icon_url;
    private String left_icon_url;
    private String right_icon_url;
    private String describe;
    private int fraction;
    private String descriptions;
    private int molecule;
    private String click_url;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLeft_icon_url() {
        return left_icon_url;
    }

    public String getRight_icon_url() {
        return right_icon_url;
    }

    public String getDescribe() {
        return describe;
    }

    public int getFraction() {
        return fraction;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public int getMolecule() {
        return molecule;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getLevel_icon_url() {
        return level_icon_url;
    }

    public void setLevel_icon_url(String level_icon_url) {
        this.level_icon_url = level_icon_url;
    }
}
