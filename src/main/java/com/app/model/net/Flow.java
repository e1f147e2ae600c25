package com.app.model.net;

/**
 * Up and down traffic of one connection kind ("http", "ws"), counted by HttpEventListener.
 */
public class Flow {
    public String name;
    public long upBytes;
    public long downBytes;

    public Flow(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name + " up:" + upBytes + " down:" + downBytes;
    }
}
