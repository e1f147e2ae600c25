/*
 * Pairs a user id with a scene string and a scene id. The four predicates test scene against fixed
 * literals, so at most one of them is true.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

public class UserDialogEvent {
    /**
     * These initializers are always overwritten by the only constructor, so passing null there
     * leaves scene or sceneID null.
     */
    private int userId = 0;
    private String scene = "";
    private String sceneID = "";

    public UserDialogEvent(String scene, String sceneID, int userId) {
        this.userId = userId;
        this.scene = scene;
        this.sceneID = sceneID;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getSceneID() {
        return sceneID;
    }

    public void setSceneID(String sceneID) {
        this.sceneID = sceneID;
    }

    /**
     * TextUtils.equals is null-safe, so a null scene makes all four predicates false and none of
     * them throws.
     */
    public boolean isLantaRen() {
        return TextUtils.equals("lantaren", scene);
    }

    public boolean isGroup() {
        return TextUtils.equals("group", scene);
    }

    public boolean isFamily() {
        return TextUtils.equals("family", scene);
    }

    public boolean isLive() {
        return TextUtils.equals("live", scene);
    }

}
