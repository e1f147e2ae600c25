/*
 * Describes one medal: an id, a name, describe and status texts, icon and svga URLs, an is_possess
 * flag, and a gift flag with a list of Gift entries and a total price kept as text. The gift flag
 * and the gifts list are separate fields, so gifts may be null or empty whatever gift says.
 * total_price is not summed from gifts here.
 */
package com.app.model.protocol.bean;

import java.util.List;

import com.app.model.form.Form;

public class Medals extends Form {
    private int id;
    private String svga_url;
    private String icon_url;
    private boolean is_possess;
    private String name;
    private String describe;
    private String status_text;
    private boolean gift;
    private List<Gift> gifts;
    private String total_price;

    public int getId() {
        return id;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public boolean isIs_possess() {
        return is_possess;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getStatus_text() {
        return status_text;
    }

    public boolean isGift() {
        return gift;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public String getTotal_price() {
        return total_price;
    }
}
