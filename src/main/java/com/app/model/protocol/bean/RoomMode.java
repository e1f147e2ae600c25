/*
 * Describes one selectable room mode by price, title, id, mode key, image, preview image and
 * expire text. Every field is read-only except is_selected.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class RoomMode extends Form {
    /**
     * The price is kept as text, so it is shown exactly as given and must be parsed before any
     * arithmetic.
     */
    private String price;
    private String title;
    private boolean is_selected;
    private int id;
    private String image_url;
    private String mode;
    private String expire_text;
    private String preview_image_url;

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    /**
     * This is the only setter, so list code can move the selection in place. Nothing here keeps a
     * single item selected, so code must clear the old one itself.
     */
    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getMode() {
        return mode;
    }

    public String getExpire_text() {
        return expire_text;
    }

    public String getPreview_image_url() {
        return preview_image_url;
    }
}
