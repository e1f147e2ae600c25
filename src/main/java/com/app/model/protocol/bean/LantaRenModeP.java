/*
 * Holds a name, an image URL and two RoomMode lists, decorates and product_list. Only decorates
 * has a setter, so it alone can be replaced by the shown code. Both lists are returned by
 * reference, not copied.
 */
package com.app.model.protocol.bean;

import java.util.List;

import com.app.model.protocol.BaseProtocol;

public class LantaRenModeP extends BaseProtocol {
    private List<RoomMode> decorates;
    private String name;
    private String image_url;
    private List<RoomMode> product_list;

    public List<RoomMode> getDecorates() {
        return decorates;
    }

    /**
     * Stores the given list reference as it is, so later changes the caller makes to that list
     * also affect this object.
     */
    public void setDecorates(List<RoomMode> decorates) {
        this.decorates = decorates;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public List<RoomMode> getProduct_list() {
        return product_list;
    }
}
