package com.app.model.net;

/**
 * One request field (a form field of a POST, a common field added to every request).
 */
public class NameValuePair {
    private final String name;
    private String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * A number field (GiftApi's type and designation ids), sent as its decimal text.
     */
    public NameValuePair(String name, int value) {
        this(name, String.valueOf(value));
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
