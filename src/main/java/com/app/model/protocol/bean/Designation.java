/*
 * Describes a designation record: user and family ids, designation id, num and type ints, name,
 * image, three colour strings, show_time, description, total_amount, a cover flag and char_length.
 * It also carries success and error_reason. Only userid and name have setters, so they are the two
 * fields code can change; everything else is read-only. The colour fields are strings rather than
 * colour ints, and total_amount is text rather than a number.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Designation extends BaseProtocol {
    private String userid;
    private int family_id;
    private int designation_id;
    private int num;
    private int type;
    private String name;
    private boolean success;
    private String error_reason;
    private String image;
    /**
     * Boolean flags that default to false when the server omits them.
     */
    private boolean custom;
    private String start_color;
    private String end_color;
    private String center_color;
    private String show_time;
    private String description;
    private String total_amount;
    private boolean is_cover;
    /**
     * An int length that is 0 when the field was never filled.
     */
    private int char_length;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getFamily_id() {
        return family_id;
    }

    public int getDesignation_id() {
        return designation_id;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError_reason() {
        return error_reason;
    }

    public String getImage() {
        return image;
    }

    public boolean isCustom() {
        return custom;
    }

    public String getStart_color() {
        return start_color;
    }

    public String getEnd_color() {
        return end_color;
    }

    public String getCenter_color() {
        return center_color;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getDescription() {
        return description;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public boolean isIs_cover() {
        return is_cover;
    }

    public int getChar_length() {
        return char_length;
    }
}
