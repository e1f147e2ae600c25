// Stand-in for an image picker library's item (com.yjmandroid.imagepicker, not served by Maven
// Central): a picked file's path and type.
package com.yjmandroid.imagepicker.data;

public class ImageBean {
    private String path;
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
