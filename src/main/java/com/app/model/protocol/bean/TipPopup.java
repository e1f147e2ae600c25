/*
 * Describes a popup by its style, title, content, title_text and icon strings, a show_close flag
 * and a fee_fr text, plus lists of buttons, products, payment channels and families. Every field
 * is read-only here. The list getters hand back the stored list itself, and any list that was
 * never filled stays null.
 */
package com.app.model.protocol.bean;

import java.util.List;

import com.app.model.form.Form;

public class TipPopup extends Form {
    private String style;
    private String title;
    private String content;
    private List<Button> buttons;
    /** Button.style values: a close button, a text button, a filled button */
    public static final String BUTTON_CLOSE = "close";
    public static final String BUTTON_NO_BACKGROUND = "no_background";
    public static final String BUTTON_BACKGROUND = "background";
    /**
     * show_close is separate from any BUTTON_CLOSE button in the list, and both may be set at
     * once.
     */
    private boolean show_close;
    private String title_text;
    private String icon;
    private List<Product> products;
    private String fee_fr;
    private List<PaymentChannel> payment_channels;
    private List<Family> families;
    private String icon1;

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public boolean isShow_close() {
        return show_close;
    }

    public String getTitle_text() {
        return title_text;
    }

    public String getIcon() {
        return icon;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getFee_fr() {
        return fee_fr;
    }

    public List<PaymentChannel> getPayment_channels() {
        return payment_channels;
    }

    public List<Family> getFamilies() {
        return families;
    }

    public String getIcon1() {
        return icon1;
    }
}
