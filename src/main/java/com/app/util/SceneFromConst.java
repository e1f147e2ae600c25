package com.app.util;

/**
 * The scene an ad is asked for (sent to the server as scene=...).
 */
public enum SceneFromConst {
    PRELOAD("preload"),
    TASK("task");

    private final String scene;

    SceneFromConst(String scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        return scene;
    }
}
